/*
 * Binds a task to a one-argument callback so it can be used where a zero-argument action is
 * expected: each call passes the stored task to onDelete and returns Unit, dropping onDelete's
 * result.
 */
package com.lormeren.video.business.task;

import com.lormeren.video.project.multitasking.MultiTaskUiData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TaskItemCallbackBinder implements Function0 {
    public final Function1<MultiTaskUiData, Unit> onDelete;
    public final MultiTaskUiData task;

    public TaskItemCallbackBinder(Function1<? super MultiTaskUiData, Unit> function1, MultiTaskUiData multiTaskUiData) {
        this.onDelete = (Function1<MultiTaskUiData, Unit>) function1;
        this.task = multiTaskUiData;
    }

    @Override
    public final Object invoke() {
        this.onDelete.invoke(this.task);
        return Unit.INSTANCE;
    }
}
