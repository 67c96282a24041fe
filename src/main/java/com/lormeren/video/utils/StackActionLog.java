package com.lormeren.video.utils;

import kotlin.jvm.functions.Function0;

public final class StackActionLog implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Holds no state. Each call returns a new, empty undo stack.
        return new java.util.Stack<Object>();
    }
}
