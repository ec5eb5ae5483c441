package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no xml resource identifiers.
 */
public final class R$xml {
}
