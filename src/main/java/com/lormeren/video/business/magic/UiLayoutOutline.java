package com.lormeren.video.business.magic;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import kotlin.jvm.functions.Function3;

/** LayoutKt.d of the decompiled bodies: the materializer of a node's modifier (modifierMaterializerOf). */
public final class UiLayoutOutline {
    private UiLayoutOutline() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Function3<Object, Object, Object, Object> d(Modifier modifier) {
        return (Function3) LayoutKt.modifierMaterializerOf(modifier);
    }
}
