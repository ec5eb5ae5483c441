package com.prisanex.background.hd;

/**
 * No attribute fields are declared; attribute IDs appear only inside R$styleable arrays.
 */
public final class R$attr {
}
