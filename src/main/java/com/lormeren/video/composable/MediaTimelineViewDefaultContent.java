/*
 * Replays a MediaTimelineViewKt.Playhead call with the captured modifier and a freshly built
 * changed mask.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaTimelineViewDefaultContent implements Function2<Object, Object, Unit> {
    public final androidx.compose.ui.Modifier modifier;

    public MediaTimelineViewDefaultContent(androidx.compose.ui.Modifier modifier, int flag) {
        this.modifier = modifier;
    }

    @Override
    public final Unit invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composerInstance = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        // No changed mask is stored, so the replay starts from bit 0 alone, normalised by
        // updateChangedFlags.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        MediaTimelineViewKt.Playhead(modifier, composerInstance, changedBits);
        return Unit.INSTANCE;
    }
}
