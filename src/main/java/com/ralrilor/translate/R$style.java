package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no style resource identifiers.
 */
public final class R$style {
}
