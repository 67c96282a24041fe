/*
 * Empty generic abstract base with no members of its own.
 */
package com.nordadex.kmp.enhance;

public abstract class EnhanceBase<T> {
}
