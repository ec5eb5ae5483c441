package com.ralrilor.app.common.xlog;

/**
 * Empty final class for color resources; it declares no ids.
 */
public final class R$color {}
