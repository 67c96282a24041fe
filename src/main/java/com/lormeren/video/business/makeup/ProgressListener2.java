/*
 * Bridges an XSeekBar to Compose state. Position events and progress events both write the float
 * value into progressState, and position events also report the integer position to the optional
 * onValueChange callback.
 */
package com.lormeren.video.business.makeup;

import com.nordadex.uikit.seek.XSeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressListener2 implements XSeekBar.OnProgressChangeListener {
    public final androidx.compose.runtime.MutableState<Float> progressState;
    public final Function1<Integer, Unit> onValueChange;

    public ProgressListener2(androidx.compose.runtime.MutableState<Float> progressState,
                            Function1<? super Integer, Unit> onValueChange) {
        this.progressState = progressState;
        this.onValueChange = (Function1<Integer, Unit>) onValueChange;
    }

    @Override
    public void onPositionChange(int position, float value, boolean fromUser) {
        // onValueChange may be null. When it is present, it receives the position before
        // progressState is written, so the callback runs ahead of the state update.
        if (this.onValueChange != null) {
            this.onValueChange.invoke(position);
        }
        this.progressState.setValue(Float.valueOf(value));
    }

    @Override
    public void onProgressChange(int progress, float value, boolean fromUser) {
        this.progressState.setValue(Float.valueOf(value));
    }

    /**
     * Tracking start and stop events are accepted but leave both the state and the callback
     * untouched.
     */
    @Override
    public void onStartTracking(int position, float value) {
    }

    @Override
    public void onStopTracking(int position, float value, boolean fromUser) {
    }
}
