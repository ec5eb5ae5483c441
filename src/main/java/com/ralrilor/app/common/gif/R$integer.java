package com.ralrilor.app.common.gif;

/**
 * Empty final class for integer resources; it declares no ids.
 */
public final class R$integer {}
