/*
 * Keeps a single Modifier so that proIcon in EnhanceGuideComposables can be composed again with it
 * on the Composer given to invoke.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws proIcon with the captured modifier. The flags are always RecomposeScopeImplKt.updateChangedFlags(1).
 */
public final class GuideModifierLambda implements Function2 {
    public final Modifier modifier;

    /**
     * The int argument is dropped, and only the modifier is stored.
     */
    public GuideModifierLambda(Modifier modifier, int i) {
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The second invoke argument still has to unbox as an Integer, so a null or another type
        // throws before proIcon runs.
        EnhanceGuideComposables.proIcon(this.modifier, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
