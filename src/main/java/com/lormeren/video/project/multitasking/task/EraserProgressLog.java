/*
 * Builds a log message that pairs a raw progress value, fixed at construction, with the task's
 * held progress2, read at invoke time, and labels the task title as taskId.
 */
package com.lormeren.video.project.multitasking.task;


import kotlin.jvm.functions.Function0;

public final class EraserProgressLog implements Function0 {
    public final int progress;
    public final EraserTask task;

    public EraserProgressLog(EraserTask eraserTask, int i) {
        this.task = eraserTask;
        this.progress = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        EraserTask eraserTask = this.task;
        String str = eraserTask.title;
        int i = eraserTask.progress2;
        return "EraserTask progress floored taskId=" + str + " raw=" + this.progress + " held=" + i;
    }
}
