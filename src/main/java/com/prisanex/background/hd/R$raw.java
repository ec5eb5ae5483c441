package com.prisanex.background.hd;

/**
 * No raw resources are declared, so this class has no fields.
 */
public final class R$raw {
}
