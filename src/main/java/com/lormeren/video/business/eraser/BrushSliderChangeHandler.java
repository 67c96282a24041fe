/*
 * Handles a brush slider change. It stores the new value in the screen's state holder, raises the
 * busy flag, and replaces any pending hide job in the shared job holder with a newly launched one.
 * As a result, only the job from the latest change is still alive.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.JobSupport;

public final class BrushSliderChangeHandler implements Function1 {
    public final EraserVideoScreen screen;
    public final EraserVideoJobHolder jobHolder;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final androidx.compose.runtime.MutableState isBusyState;

    public BrushSliderChangeHandler(EraserVideoScreen screen, EraserVideoJobHolder jobHolder, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableState isBusyState) {
        this.screen = screen;
        this.jobHolder = jobHolder;
        this.scope = scope;
        this.isBusyState = isBusyState;
    }

    @Override
    public final Object invoke(Object value) {
        float progress = ((Float) value).floatValue();
        EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
        screen.getStateHolder().setBrushSlider(progress);
        // Raised on every change. Because the old job is then cancelled, a burst of slider moves
        // leaves a single live job, so the flag is cleared only after the last move.
        isBusyState.setValue(Boolean.TRUE);
        // cancel the previous job before starting a new one
        kotlinx.coroutines.Job job = jobHolder.job;
        if (job != null) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
        // The new job clears isBusyState after a short delay (hideBrushPreviewLater).
        jobHolder.job = BrushPreviewHiderKt.launchHideBrushPreview(scope, isBusyState);
        return Unit.INSTANCE;
    }
}
