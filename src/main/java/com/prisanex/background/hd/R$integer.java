package com.prisanex.background.hd;

/**
 * No integer resources are declared, so this class has no fields.
 */
public final class R$integer {
}
