/*
 * Calls VideoRenderCoverViewKt.RenderSurface again with the modifier, change callback and long
 * value it captured, so the surface can be redrawn from just a Composer.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RenderCoverLambda implements Function2 {

    public final androidx.compose.ui.Modifier modifier;
    public final Function1 onChange;
    public final long value;
    private final int changed;

    public RenderCoverLambda(androidx.compose.ui.Modifier modifier, Function1 onChange, long value, int changed) {
        this.modifier = modifier;
        this.onChange = onChange;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // The change mask captured at construction is passed on, with the force bit set.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        // value goes through unchanged, so a later call draws with the value from construction,
        // not a newer one.
        VideoRenderCoverViewKt.RenderSurface(modifier, onChange, value, composer, flags);
        return Unit.INSTANCE;
    }
}
