package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no integer resource identifiers.
 */
public final class R$integer {
}
