package com.ralrilor.app.common.gif;

/**
 * Empty final class for style resources; it declares no ids.
 */
public final class R$style {}
