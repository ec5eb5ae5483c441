package com.prisanex.background.hd;

/**
 * No array resources are declared, so there is nothing to reference.
 */
public final class R$array {
}
