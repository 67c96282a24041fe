package com.renvozo.library.mtsubxml.ui;

import java.util.LinkedHashSet;

/**
 * Holds an insertion-ordered raw set that starts empty for each instance.
 */
public final class CallbackRegistry {
    public final LinkedHashSet items = new LinkedHashSet<>();
}
