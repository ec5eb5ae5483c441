package com.ralrilor.app.common.recorder;

/**
 * Empty final class for color resources; it declares no ids.
 */
public final class R$color {}
