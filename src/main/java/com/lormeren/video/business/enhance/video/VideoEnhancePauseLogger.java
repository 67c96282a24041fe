/*
 * Zero-argument log-message supplier: variant 0 reports an enhance screen's isRemoving flag at
 * pause start, and any other variant names a polled Task by its title.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.project.multitasking.task.Task;

import kotlin.jvm.functions.Function0;

public final class VideoEnhancePauseLogger implements Function0 {
    public final int variant;
    public final Object target;

    public VideoEnhancePauseLogger(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return "MediaKit:onPause start,isRemoving=" + ((VideoEnhanceScreen) this.target).isRemoving();
            default:
                // The title is concatenated as is, so a null title shows up as the text null.
                return "OnPolling " + ((Task) this.target).title;
        }
    }
}
