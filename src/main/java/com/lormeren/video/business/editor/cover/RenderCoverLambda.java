package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for RenderSurface that re-invokes it with the captured modifier, callback and
 * value.
 */
public final class RenderCoverLambda implements Function2 {

    public final androidx.compose.ui.Modifier modifier;
    public final Function1 onChange;
    public final long value;

    public RenderCoverLambda(androidx.compose.ui.Modifier modifier, Function1 onChange, long value, int changed) {
        this.modifier = modifier;
        this.onChange = onChange;
        this.value = value;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // A fixed mask of 7 is passed no matter what changed was at construction.
        int flags = RecomposeScopeImplKt.updateChangedFlags(7);
        VideoRenderCoverViewKt.RenderSurface(modifier, onChange, value, composer, flags);
        return Unit.INSTANCE;
    }
}
