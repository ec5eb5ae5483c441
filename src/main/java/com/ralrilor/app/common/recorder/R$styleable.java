package com.ralrilor.app.common.recorder;

/**
 * Empty final class for styleable resources; it declares no ids.
 */
public final class R$styleable {}
