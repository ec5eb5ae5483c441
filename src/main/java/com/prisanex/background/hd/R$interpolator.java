package com.prisanex.background.hd;

/**
 * No interpolator resources are declared; the class exists without any fields.
 */
public final class R$interpolator {
}
