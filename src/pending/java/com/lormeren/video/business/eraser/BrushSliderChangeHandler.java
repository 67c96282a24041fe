package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.JobSupport;

/**
 * Stores each slider value at once, then replaces any running job with a new one. jobHolder is
 * shared across calls, so only the newest job stays referenced.
 */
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
        // The busy flag is set true on every change, before the new job that receives isBusyState
        // is started.
        isBusyState.setValue(Boolean.TRUE);
        // cancel the previous job before starting a new one
        JobSupport job = jobHolder.job;
        if (job != null) {
            job.d(null);
        }
        EraserVideoScreen$onCreateView$1$1$3$11$1$1 action = new EraserVideoScreen$onCreateView$1$1$3$11$1$1(isBusyState, null);
        jobHolder.job = kotlinx.coroutines.g_2.c(scope, null, null, action, 3);
        return Unit.INSTANCE;
    }
}
