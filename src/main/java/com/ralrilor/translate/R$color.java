package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no color resource identifiers.
 */
public final class R$color {
}
