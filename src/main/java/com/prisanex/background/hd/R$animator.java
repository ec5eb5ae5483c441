package com.prisanex.background.hd;

/**
 * No animator resources are declared, so this class has no fields.
 */
public final class R$animator {
}
