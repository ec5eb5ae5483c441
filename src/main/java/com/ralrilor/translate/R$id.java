package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no view id resource identifiers.
 */
public final class R$id {
}
