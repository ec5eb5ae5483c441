package com.ralrilor.app.common.recorder;

/**
 * Empty final class for id resources; it declares no ids.
 */
public final class R$id {}
