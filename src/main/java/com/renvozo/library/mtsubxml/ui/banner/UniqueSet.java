/*
 * Holds items in a LinkedHashSet, which drops duplicates and keeps insertion order.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import java.util.LinkedHashSet;

public final class UniqueSet<T> {
    public final LinkedHashSet<T> items = new LinkedHashSet<>();
}
