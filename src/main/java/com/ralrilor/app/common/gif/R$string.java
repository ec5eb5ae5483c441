package com.ralrilor.app.common.gif;

/**
 * Empty final class for string resources; it declares no ids.
 */
public final class R$string {}
