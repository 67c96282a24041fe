/*
 * Zero-argument wrapper that ties one task to a one-argument callback. Each invocation forwards
 * the stored task to that callback and returns Unit, discarding what the callback returned.
 */
package com.lormeren.video.business.task;

import com.lormeren.video.project.multitasking.MultiTaskUiData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class TaskItemCallbackInvoker implements Function0 {
    public final Function1 callback;
    public final MultiTaskUiData task;

    public TaskItemCallbackInvoker(Function1 callback, MultiTaskUiData task) {
        this.callback = callback;
        this.task = task;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(this.task);
        return Unit.INSTANCE;
    }
}
