/*
 * Keeps a visibility flag in step with a Boolean callback and calls onDismiss when the value turns
 * false.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissOnFalse implements Function1 {
    public final /* synthetic */ Function0 onDismiss;
    public final /* synthetic */ MutableState visibleState;

    public /* synthetic */ DismissOnFalse(Function0 function0, MutableState mutableState) {
        this.onDismiss = function0;
        this.visibleState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean z = ((Boolean) obj).booleanValue();
        float f = RalmeVelTrimTimelineKt.getHandleWidth();
        // The state is written before the callback, so onDismiss already sees it false. Passing
        // true only updates the state, and a null argument fails on unboxing before anything is
        // written.
        this.visibleState.setValue(z);
        if (!z) {
            this.onDismiss.invoke();
        }
        return Unit.INSTANCE;
    }
}
