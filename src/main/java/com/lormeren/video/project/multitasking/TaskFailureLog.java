/*
 * Builds a failure log message from the task title and the message of the exception carried by the
 * result.
 */
package com.lormeren.video.project.multitasking;

import com.lormeren.video.project.multitasking.task.Task;

import kotlin.jvm.functions.Function0;

public final class TaskFailureLog implements Function0 {
    public final MultiTaskResult error;
    public final Task task;

    public TaskFailureLog(Task task, MultiTaskResult multiTaskResult) {
        this.task = task;
        this.error = multiTaskResult;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The result must be a MultiTaskResult.Failure, or this cast throws ClassCastException.
        return "Failure " + this.task.title + "-" + ((MultiTaskResult.Failure) this.error).getException().getMessage();
    }
}
