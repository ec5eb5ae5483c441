package com.ralrilor.app.common.xlog;

/**
 * Empty final class for dimen resources; it declares no ids.
 */
public final class R$dimen {}
