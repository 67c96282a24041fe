/*
 * Builds a log message for a failed task: the fixed prefix followed by the task's string form.
 */
package com.lormeren.video.business.home;

public final class FailedTaskMessageAction implements kotlin.jvm.functions.Function0 {
    public final HomeProjectItemData task;

    public FailedTaskMessageAction(HomeProjectItemData task) {
        this.task = task;
    }

    @Override
    public Object invoke() {
        return "onTaskStatusBtnClick-Failed:" + task;
    }
}
