package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no string resource identifiers.
 */
public final class R$string {
}
