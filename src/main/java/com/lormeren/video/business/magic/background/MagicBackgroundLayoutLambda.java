/*
 * A recomposition lambda that calls MagicBackgroundScreenViewKt.BottomInEditingMode again with the
 * ten values it captured. These are a modifier, a content composable, three one-argument
 * callbacks, a reset action, two booleans and two floats, followed by the composer it receives.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MagicBackgroundLayoutLambda implements Function2 {
    public final Modifier modifier;
    public final Function2 content;
    public final Function1 onStart;
    public final Function1 onChange;
    public final Function1 onEnd;
    public final Function0 onReset;
    public final boolean enabled;
    public final boolean isExpanded;
    public final float width;
    public final float height;

    /**
     * The parameters follow BottomInEditingMode's order. Several neighbours share a type (three
     * Function1 callbacks, two booleans, two floats), so a swap still compiles but hands a value
     * to the wrong parameter.
     */
    public MagicBackgroundLayoutLambda(Modifier modifier, Function2 content, Function1 onStart, Function1 onChange, Function1 onEnd, Function0 onReset, boolean enabled, boolean isExpanded, float width, float height, int changed) {
        this.modifier = modifier;
        this.content = content;
        this.onStart = onStart;
        this.onChange = onChange;
        this.onEnd = onEnd;
        this.onReset = onReset;
        this.enabled = enabled;
        this.isExpanded = isExpanded;
        this.width = width;
        this.height = height;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The flags word is the constant updateChangedFlags(7), which has bits 0 to 2 set; unlike
        // the other lambdas here, it does not use 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(7);
        MagicBackgroundScreenViewKt.BottomInEditingMode(this.modifier, this.content, this.onStart, this.onChange, this.onEnd, this.onReset, this.enabled, this.isExpanded, this.width, this.height, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
