package com.ralrilor.app.common.xlog;

/**
 * Empty final class for xml resources; it declares no ids.
 */
public final class R$xml {}
