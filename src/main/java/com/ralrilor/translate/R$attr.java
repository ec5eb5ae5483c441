package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no attribute resource identifiers.
 */
public final class R$attr {
}
