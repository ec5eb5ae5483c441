package com.prisanex.background.hd;

/**
 * No boolean resources are declared, so this class stays without fields.
 */
public final class R$bool {
}
