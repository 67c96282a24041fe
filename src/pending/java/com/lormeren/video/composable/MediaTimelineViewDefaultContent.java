package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for Playhead. The constructor's int is dropped, so invoke always derives the flag
 * word from the constant 1.
 */
public final class MediaTimelineViewDefaultContent implements Function2 {
    public final androidx.compose.ui.h_2 modifier;

    public MediaTimelineViewDefaultContent(androidx.compose.ui.h_2 modifier, int flag) {
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        androidx.compose.runtime.f_2 composerInstance = (androidx.compose.runtime.f_2) composer;
        ((Integer) flags).getClass();
        int changedBits = androidx.compose.runtime.r0_2.a(1);
        MediaTimelineViewKt.Playhead(modifier, composerInstance, changedBits);
        return Unit.INSTANCE;
    }
}
