package com.lormeren.video.business.home;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;

import kotlin.jvm.functions.Function3;

/**
 * For the hand-written compiled-Compose bodies in Kotlin (the node-emitting blocks of
 * HomeQuickFeaturesRowItemContent): the layout's modifier materializer, which Kotlin source cannot
 * name because Compose publishes it for inlined code only.
 */
public final class ModifierMaterializer {
    private ModifierMaterializer() {
    }

    public static Function3 of(Modifier modifier) {
        return LayoutKt.modifierMaterializerOf(modifier);
    }
}
