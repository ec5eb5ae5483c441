package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no drawable resource identifiers.
 */
public final class R$drawable {
}
