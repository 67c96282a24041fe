/*
 * Log-message supplier over an enhance screen and a task's UI data; each invoke reads the screen's
 * task id and the task's state afresh, so the text reflects the values at log time.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.jvm.functions.Function0;

import com.lormeren.video.project.multitasking.MultiTaskUiData;

public final class VideoEnhanceRecoveryLogger implements Function0 {
    public final VideoEnhanceScreen screen;
    public final MultiTaskUiData task;

    @Override
    public final Object invoke() {
        return "画质修复-处理中/失败任务恢复入口: taskId=" + this.screen.getMultiTaskId() + ", state=" + this.task.getState();
    }

    public VideoEnhanceRecoveryLogger(VideoEnhanceScreen videoEnhanceScreen, MultiTaskUiData multiTaskUiData) {
        this.screen = videoEnhanceScreen;
        this.task = multiTaskUiData;
    }
}
