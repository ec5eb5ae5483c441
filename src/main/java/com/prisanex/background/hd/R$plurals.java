package com.prisanex.background.hd;

/**
 * No plurals resources are declared, so this class has no fields.
 */
public final class R$plurals {
}
