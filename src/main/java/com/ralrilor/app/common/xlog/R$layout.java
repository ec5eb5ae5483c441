package com.ralrilor.app.common.xlog;

/**
 * Empty final class for layout resources; it declares no ids.
 */
public final class R$layout {}
