package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no interpolator resource identifiers.
 */
public final class R$interpolator {
}
