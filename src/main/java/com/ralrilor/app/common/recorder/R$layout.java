package com.ralrilor.app.common.recorder;

/**
 * Empty final class for layout resources; it declares no ids.
 */
public final class R$layout {}
