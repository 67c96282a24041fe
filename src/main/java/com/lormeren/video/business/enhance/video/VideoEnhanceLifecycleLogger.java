/*
 * Zero-argument log-message supplier whose variant picks the target type: an enhance screen at
 * pause end, a polled JSON object, or a Task whose title is reported at start.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.project.multitasking.task.Task;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonObject;

public final class VideoEnhanceLifecycleLogger implements Function0 {
    public final int variant;
    public final Object target;

    public VideoEnhanceLifecycleLogger(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                // isRemoving is read when the message is built, not when the logger was created,
                // so it reports the screen's state at log time.
                return "MediaKit:onPause end,isRemoving=" + ((VideoEnhanceScreen) this.target).isRemoving();
            case 1:
                return "pollingNewV1:" + (JsonObject) this.target;
            default:
                return "Start " + ((Task) this.target).title;
        }
    }
}
