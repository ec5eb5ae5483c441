package com.ralrilor.app.common.recorder;

/**
 * Empty final class for anim resources; it declares no ids.
 */
public final class R$anim {}
