package com.ralrilor.app.common.recorder;

/**
 * Empty final class for string resources; it declares no ids.
 */
public final class R$string {}
