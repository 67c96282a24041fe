/*
 * Routes a slider value from the edit panel into the screen's state holder. The value goes to one
 * of two edit flows and always also to the segment holder's edit value.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EditModeFloatSetter implements Function2<Integer, Float, Unit> {
    public final MagicReplaceScreen screen;

    public EditModeFloatSetter(MagicReplaceScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Unit invoke(Integer index, Float value) {
        // lazyOf wraps an already resolved holder, so stateHolderOf runs exactly once per call and
        // every getValue below returns that same instance.
        Lazy stateHolder = LazyKt.lazyOf(MagicReplaceScreen.stateHolderOf(screen));
        // Unboxing throws NullPointerException on a null index before any flow is written.
        int editType = index;
        Float progress = value;
        progress.getClass();
        // Only 0 selects strength. Any other index, such as 1 or 7, goes to opacity. For example,
        // invoke(1, 0.5f) sets opacity to 0.5 and editValue to 0.5.
        if (editType == 0) {
            MutableStateFlow editFlow = ((MagicReplaceStateHolder) stateHolder.getValue()).getEditModeData().getStrength();
            editFlow.getClass();
            editFlow.setValue(progress);
        } else {
            MutableStateFlow editFlow = ((MagicReplaceStateHolder) stateHolder.getValue()).getEditModeData().getOpacity();
            editFlow.getClass();
            editFlow.setValue(progress);
        }
        // This write happens for both branches, so the segment holder always mirrors the last
        // value sent, whatever its type.
        MutableStateFlow flow = ((MagicReplaceStateHolder) stateHolder.getValue()).getPeSegmentStateHolder().getEditValue();
        flow.getClass();
        flow.setValue(progress);
        return Unit.INSTANCE;
    }
}
