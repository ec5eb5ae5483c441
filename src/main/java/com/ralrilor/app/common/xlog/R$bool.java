package com.ralrilor.app.common.xlog;

/**
 * Empty final class for bool resources; it declares no ids.
 */
public final class R$bool {}
