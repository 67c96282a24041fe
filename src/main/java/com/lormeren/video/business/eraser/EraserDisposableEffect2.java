/*
 * Cleanup result for a Compose DisposableEffect: when the effect leaves composition or its keys
 * change, dispose passes the captured job holder, flag holder, lifecycle owner, video screen and
 * two mutable states to EraserCanvasContent.resetAndResumePlayback. The holders are mutable boxes,
 * so the cleanup sees the job and flag as they stand at dispose time, not as they were at
 * construction.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.LifecycleOwner;

public final class EraserDisposableEffect2 implements DisposableEffectResult {
    public final EraserJobHolder jobHolder;
    public final EraserFlagHolder flagHolder;
    public final LifecycleOwner lifecycleOwner;
    public final EraserVideoScreen videoScreen;
    public final MutableState resetOnReenter;
    public final MutableState shouldResumeOnReenter;

    public EraserDisposableEffect2(EraserJobHolder eraserJobHolder, EraserFlagHolder eraserFlagHolder, LifecycleOwner lifecycleOwner, EraserVideoScreen eraserVideoScreen, MutableState mutableState, MutableState mutableState2) {
        this.jobHolder = eraserJobHolder;
        this.flagHolder = eraserFlagHolder;
        this.lifecycleOwner = lifecycleOwner;
        this.videoScreen = eraserVideoScreen;
        this.resetOnReenter = mutableState;
        this.shouldResumeOnReenter = mutableState2;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        EraserJobHolder eraserJobHolder = this.jobHolder;
        EraserFlagHolder eraserFlagHolder = this.flagHolder;
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        EraserVideoScreen eraserVideoScreen = this.videoScreen;
        MutableState mutableState = this.resetOnReenter;
        MutableState mutableState2 = this.shouldResumeOnReenter;
        // Argument order must follow resetAndResumePlayback's parameter list; both MutableState
        // arguments have the same type, so swapping them would still compile.
        EraserCanvasContent.resetAndResumePlayback(eraserJobHolder, eraserFlagHolder, lifecycleOwner, eraserVideoScreen, mutableState, mutableState2);
    }
}
