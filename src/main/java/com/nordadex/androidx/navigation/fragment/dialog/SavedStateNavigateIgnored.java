/*
 * Kotlin no-argument function that always returns the same message about ignoring navigate() after
 * state was saved.
 */
package com.nordadex.androidx.navigation.fragment.dialog;

import kotlin.jvm.functions.Function0;

public final class SavedStateNavigateIgnored implements Function0 {
    @Override
    public final Object invoke() {
        return "Ignoring navigate() call: FragmentManager has already saved its state";
    }
}
