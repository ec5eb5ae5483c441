package com.ralrilor.translate;

/**
 * Declares no members, so this package defines no styleable attribute arrays.
 */
public final class R$styleable {
}
