/*
 * Bridges XSeekBar events to a Compose Float state and a ProgressInfo callback. Position changes
 * only update the state, progress changes notify the callback and then update the state, and start
 * and stop tracking only notify. The callback must be non-null, since it is called without a
 * check.
 */
package com.lormeren.video.business.facetune;

import com.lormeren.video.basic.ProgressInfo;
import com.lormeren.video.basic.TrackingStatus;
import com.nordadex.uikit.seek.XSeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaceTuneSeekBarListener implements XSeekBar.OnProgressChangeListener {
    public final Function1<ProgressInfo, Unit> onTrackingCallback;
    public final androidx.compose.runtime.MutableState<Float> progressState;

    public FaceTuneSeekBarListener(Function1<? super ProgressInfo, Unit> function1, androidx.compose.runtime.MutableState<Float> mutableState) {
        this.onTrackingCallback = (Function1<ProgressInfo, Unit>) function1;
        this.progressState = mutableState;
    }

    @Override
    public final void onPositionChange(int progress, float x, boolean boolByIndex) {
        // Stores the float x rather than the int progress, and does not notify the callback.
        this.progressState.setValue(Float.valueOf(x));
    }

    @Override
    public final void onProgressChange(int progress, float x, boolean boolByIndex) {
        // Uses the listener's own boolByIndex flag with the TRACKING status. The callback runs
        // before the state update, so the callback still sees the previous float in the state.
        ProgressInfo callbackProgress = new ProgressInfo(progress, boolByIndex, TrackingStatus.TRACKING);
        this.onTrackingCallback.invoke(callbackProgress);
        this.progressState.setValue(Float.valueOf(x));
    }

    @Override
    public final void onStartTracking(int progress, float x) {
        // The start event always passes true for the flag, since this listener method has no
        // boolByIndex parameter.
        ProgressInfo callbackProgress = new ProgressInfo(progress, true, TrackingStatus.START_TRACKING);
        this.onTrackingCallback.invoke(callbackProgress);
    }

    @Override
    public final void onStopTracking(int progress, float x, boolean boolByIndex) {
        // On stop, only the callback is notified; the float state keeps the last value set during
        // tracking.
        ProgressInfo callbackProgress = new ProgressInfo(progress, boolByIndex, TrackingStatus.STOP_TRACKING);
        this.onTrackingCallback.invoke(callbackProgress);
    }
}
