/*
 * Zero-argument callback over an untyped target whose type must match the variant: an enhance
 * screen for a pause and destroy log line, a RalmeVelEditScreen whose studio holder cancels the
 * trim, or a Task reported by title and status.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.ralmevel.RalmeVelEditScreen;
import com.lormeren.video.project.multitasking.task.Task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEnhanceTaskLogger implements Function0 {
    public final int variant;
    public final Object target;

    public VideoEnhanceTaskLogger(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 2 only build log text. Variant 1 has a side effect: it cancels the
        // enhance trim on a RalmeVelEditScreen and returns Unit.
        switch (variant) {
            case 0:
                return "MediaKit:onPause start,isRemoving=" + ((VideoEnhanceScreen) this.target).isRemoving() + ", MediaKit destroy end";
            case 1:
                {
                    RalmeVelEditScreen screen = (RalmeVelEditScreen) this.target;
                    screen.getStudioStateHolder().cancelEnhanceTrim();
                    return Unit.INSTANCE;
                }
            default:
                {
                    Task task = (Task) this.target;
                    // The status is appended through its string form, so the text shows whatever
                    // its toString yields.
                    return "Processing " + task.title + "-" + task.status;
                }
        }
    }
}
