/*
 * Re-runs PreviewGrid with the stored item list and modifier, using the Composer passed to invoke.
 */
package com.lormeren.video.business.ralmevel;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RalmeVelListContentLambda implements Function2 {
    public final List items;
    public final Modifier modifier;

    public RalmeVelListContentLambda(List list, Modifier composeModifier, int i) {
        this.items = list;
        this.modifier = composeModifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags are the constant 49 passed through updateChangedFlags, not anything stored;
        // the Integer argument is unboxed and dropped, so a null throws.
        RalmeVelScreenKt.PreviewGrid(this.items, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(49));
        return Unit.INSTANCE;
    }
}
