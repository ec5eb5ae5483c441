package com.ralrilor.app.common.gif;

/**
 * Empty final class for interpolator resources; it declares no ids.
 */
public final class R$interpolator {}
