package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no dimension resource identifiers.
 */
public final class R$dimen {
}
