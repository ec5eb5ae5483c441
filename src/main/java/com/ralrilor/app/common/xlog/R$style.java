package com.ralrilor.app.common.xlog;

/**
 * Empty final class for style resources; it declares no ids.
 */
public final class R$style {}
