package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no animator resource identifiers.
 */
public final class R$animator {
}
