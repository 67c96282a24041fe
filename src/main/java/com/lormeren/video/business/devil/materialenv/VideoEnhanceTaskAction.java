/*
 * Function0 with four behaviors chosen by kind, over a target whose type each kind fixes. It runs
 * a captured action, switches the enhance screen's bottom tab to AiRepair, reports whether a
 * Reason is present, or builds a success log line from a task's title.
 */
package com.lormeren.video.business.devil.materialenv;

import com.lormeren.video.business.enhance.video.VideoEnhanceScreen;
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder;
import com.lormeren.video.business.subscription.detain.Reason;
import com.lormeren.video.project.multitasking.task.Task;

import util.StringUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoEnhanceTaskAction implements Function0 {
    public final int kind;
    public final Object target;

    public VideoEnhanceTaskAction(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                ((VideoEnhanceScreen) this.target).getEnhanceStateHolder().switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.AiRepair);
                return Unit.INSTANCE;
            }
            case 2:
                // Returns a Boolean: true for any non-null Reason and false for null; a non-null
                // target of another type throws ClassCastException.
                return (Reason) this.target != null;
            default:
                return StringUtils.concat("Success ", ((Task) this.target).title);
        }
    }
}
