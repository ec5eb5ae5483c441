package com.ralrilor.app.common.gif;

/**
 * Empty final class for styleable resources; it declares no ids.
 */
public final class R$styleable {}
