package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no boolean resource identifiers.
 */
public final class R$bool {
}
