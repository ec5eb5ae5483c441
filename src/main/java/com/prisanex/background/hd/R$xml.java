package com.prisanex.background.hd;

/**
 * No xml resources are declared, so this class has no fields.
 */
public final class R$xml {
}
