package com.prisanex.background.hd;

/**
 * No mipmap resources are declared here; the launcher icon is not referenced.
 */
public final class R$mipmap {
}
