package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no plurals resource identifiers.
 */
public final class R$plurals {
}
