package com.ralrilor.app.common.recorder;

/**
 * Empty final class for attr resources; it declares no ids.
 */
public final class R$attr {}
