package com.ralrilor.app.common.recorder;

/**
 * Empty final class for dimen resources; it declares no ids.
 */
public final class R$dimen {}
