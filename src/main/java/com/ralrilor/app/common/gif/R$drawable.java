package com.ralrilor.app.common.gif;

/**
 * Empty final class for drawable resources; it declares no ids.
 */
public final class R$drawable {}
