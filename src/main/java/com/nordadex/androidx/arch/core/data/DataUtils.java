/*
 * Final class with no members; it cannot be subclassed.
 */
package com.nordadex.androidx.arch.core.data;

public final class DataUtils {
}
