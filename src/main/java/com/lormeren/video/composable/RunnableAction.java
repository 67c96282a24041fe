/*
 * Wraps a Function0 and runs it once per invoke. kind selects a switch branch, but both branches
 * call action the same way and return Unit.INSTANCE.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RunnableAction implements Function0<Unit> {
    public final int kind;
    public final Function0 action;

    /**
     * Note the argument order: the action comes first and kind second, the reverse of the field
     * order.
     */
    public RunnableAction(final Function0 action, final int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                return Unit.INSTANCE;
        }
    }
}
