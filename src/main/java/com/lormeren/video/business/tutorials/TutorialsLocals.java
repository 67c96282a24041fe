/*
 * Declares one static composition local whose default value comes from a CompositionLocalSupplier
 * built with 1. That default is used whenever no provider supplies a value.
 */
package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.StaticProvidableCompositionLocal;

import com.lormeren.video.business.editor.CompositionLocalSupplier;

public final class TutorialsLocals {
    public static final ProvidableCompositionLocal defaultLocal;

    static {
        CompositionLocalSupplier compositionLocalSupplier = new CompositionLocalSupplier(1);
        // Because the local is static, providing a new value recomposes everything under the
        // provider, not only the code that reads it.
        defaultLocal = new StaticProvidableCompositionLocal<>(compositionLocalSupplier);
    }
}
