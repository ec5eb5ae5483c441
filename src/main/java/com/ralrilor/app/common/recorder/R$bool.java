package com.ralrilor.app.common.recorder;

/**
 * Empty final class for bool resources; it declares no ids.
 */
public final class R$bool {}
