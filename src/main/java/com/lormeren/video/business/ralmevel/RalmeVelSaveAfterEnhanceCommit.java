/*
 * Finishes a save after enhancement by launching finishSaveAfterEnhanceCommit with the captured
 * save key, time range and export spec plus the string it receives. Every invoke starts another
 * coroutine in the screen's lifecycle scope, and that scope cancels any unfinished ones when the
 * screen's lifecycle ends.
 */
package com.lormeren.video.business.ralmevel;

import androidx.lifecycle.LifecycleOwnerKt;

import com.lormeren.video.business.save.VideoExportSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RalmeVelSaveAfterEnhanceCommit implements Function1 {
    public final RalmeVelEditScreen screen;
    public final SaveKeyCache.SaveKey commit;
    public final long startMs;
    public final long endMs;
    public final VideoExportSpec saveParams;

    /**
     * The constructor takes startMs before endMs, but invoke passes them to
     * finishSaveAfterEnhanceCommit as endMs, then startMs.
     */
    public RalmeVelSaveAfterEnhanceCommit(RalmeVelEditScreen screen, SaveKeyCache.SaveKey commit,
            long startMs, long endMs, VideoExportSpec saveParams) {
        this.screen = screen;
        this.commit = commit;
        this.startMs = startMs;
        this.endMs = endMs;
        this.saveParams = saveParams;
    }

    @Override
    public final Object invoke(Object object) {
        // A null argument passes this cast and reaches finishSaveAfterEnhanceCommit as null.
        String str = (String)object;
        RalmeVelEditScreen screen = this.screen;
        // Each call launches a new finishSaveAfterEnhanceCommit block bound to the
        // screen's lifecycle scope. The argument must be a String.
        kotlinx.coroutines.BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(screen), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> FinishSaveAfterEnhanceCommitKt.finishSaveAfterEnhanceCommit(screen, this.commit, str, this.endMs, this.startMs, this.saveParams, continuation));
        return Unit.INSTANCE;
    }
}
