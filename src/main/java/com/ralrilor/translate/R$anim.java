package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no animation resource identifiers.
 */
public final class R$anim {
}
