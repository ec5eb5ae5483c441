package com.ralrilor.app.common.recorder;

/**
 * Empty final class for xml resources; it declares no ids.
 */
public final class R$xml {}
