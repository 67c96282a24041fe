package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;
import androidx.constraintlayout.compose.ConstraintLayoutScope;

import kotlin.jvm.functions.Function1;

public final class ConstraintModifierFactory {

    /**
     * Builds the modifier between composer.endReplaceableGroup() and composer.startReplaceableGroup(i);
     * i is used for nothing else. constrainAs keeps no state of its scope, so a fresh scope serves.
     */
    public static Modifier createConstraintModifier(Composer composer, Modifier baseModifier, ConstrainedLayoutReference reference, Function1 function1, int i) {
        composer.endReplaceableGroup();
        Modifier modifier = new ConstraintLayoutScope().constrainAs(baseModifier, reference, function1);
        composer.startReplaceableGroup(i);
        return modifier;
    }
}
