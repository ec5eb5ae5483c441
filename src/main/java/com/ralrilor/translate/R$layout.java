package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no layout resource identifiers.
 */
public final class R$layout {
}
