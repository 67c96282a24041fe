/*
 * Builds, on each invoke, a log message for an abort caused by an eraser task that is not in the
 * SUCCESS state, naming the process id and the task's state.
 */
package com.lormeren.video.project.multitasking;

import app.media.task.BaseTask;

import com.lormeren.video.project.multitasking.bean.EraserTaskBean;

import kotlin.jvm.functions.Function0;

public final class AbortNotSuccessLog implements Function0 {
    public final String processId;
    public final EraserTaskBean task;

    public AbortNotSuccessLog(String str, EraserTaskBean eraserTaskBean) {
        this.processId = str;
        this.task = eraserTaskBean;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        BaseTask baseTask = this.task;
        // A null task prints state=null instead of throwing.
        return "abort: task not SUCCESS, processId=" + this.processId + " state=" + (baseTask != null ? baseTask.getState() : null);
    }
}
