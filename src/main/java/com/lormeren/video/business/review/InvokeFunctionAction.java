/*
 * Runs a stored Function0 once per call and returns Unit, discarding its result; both switch
 * branches do the same thing, so kind does not change behaviour.
 */
package com.lormeren.video.business.review;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeFunctionAction implements Function0 {
    public final int kind;
    public final Function0 action;

    public InvokeFunctionAction(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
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
