package com.ralrilor.app.common.xlog;

/**
 * Empty final class for id resources; it declares no ids.
 */
public final class R$id {}
