package com.lormeren.video.business.tutorials;

import androidx.compose.runtime.V0_2;

import com.lormeren.video.business.editor.CompositionLocalSupplier;

/**
 * Its one default is built once, at class load, from CompositionLocalSupplier variant 1.
 */
public final class TutorialsLocals {
    public static final V0_2 defaultLocal;

    static {
        CompositionLocalSupplier compositionLocalSupplier = new CompositionLocalSupplier(1);
        defaultLocal = new V0_2<>(compositionLocalSupplier);
    }
}
