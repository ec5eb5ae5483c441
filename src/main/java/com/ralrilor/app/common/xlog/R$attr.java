package com.ralrilor.app.common.xlog;

/**
 * Empty final class for attr resources; it declares no ids.
 */
public final class R$attr {}
