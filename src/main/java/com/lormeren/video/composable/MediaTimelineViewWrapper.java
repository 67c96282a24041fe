/*
 * Stores the arguments of one drawTimeTick call so the runtime can repeat it on recomposition.
 * invoke draws the tick with the stored position, highlight flag, colour and height.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaTimelineViewWrapper implements Function2<Object, Object, Unit> {

    public final float position;

    public final boolean highlighted;

    public final long color;

    public final float height;

    public MediaTimelineViewWrapper(float position, boolean highlighted, long color, float height, int changed) {
        this.position = position;
        this.highlighted = highlighted;
        this.color = color;
        this.height = height;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Unit invoke(Object p1, Object p2) {
        ((Number) p2).intValue();
        // The Composer comes from p1. The receiver is always the shared BoxScopeInstance
        // singleton. The change mask in p2 is only cast, and a fixed flag value is passed instead.
        MediaTimelineViewKt.drawTimeTick(androidx.compose.foundation.layout.BoxScopeInstance.INSTANCE, this.position, this.highlighted, this.color, this.height, (Composer) p1, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
        return Unit.INSTANCE;
    }
}
