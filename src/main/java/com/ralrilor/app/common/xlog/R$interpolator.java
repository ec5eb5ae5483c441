package com.ralrilor.app.common.xlog;

/**
 * Empty final class for interpolator resources; it declares no ids.
 */
public final class R$interpolator {}
