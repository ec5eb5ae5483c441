package com.prisanex.background.hd;

/**
 * No menu resources are declared, so this class has no fields.
 */
public final class R$menu {
}
