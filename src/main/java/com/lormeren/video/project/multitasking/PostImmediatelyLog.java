/*
 * Produces a log value chosen by a mode fixed at construction.
 */
package com.lormeren.video.project.multitasking;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PostImmediatelyLog implements Function0 {
    public final int mode;

    public PostImmediatelyLog(int mode) {
        this.mode = mode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Mode 0 gives the message; any other mode returns Unit.INSTANCE instead of a string, so
        // callers that need text must pass 0.
        switch (this.mode) {
            case 0:
                return "postImmediately";
            default:
                return Unit.INSTANCE;
        }
    }
}
