/*
 * Play/pause callback that first stores the new Boolean in isPlaying and then forwards the same
 * value to onPlayPauseToggle, so the state is already updated when the outer callback runs.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrimToggleListener implements Function1 {
    public final Function1 onPlayPauseToggle;
    public final MutableState isPlaying;

    public TrimToggleListener(Function1 function1, MutableState mutableState) {
        onPlayPauseToggle = function1;
        isPlaying = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        isPlaying.setValue(((Boolean) obj).booleanValue());
        onPlayPauseToggle.invoke(Boolean.valueOf(((Boolean) obj).booleanValue()));
        return Unit.INSTANCE;
    }
}
