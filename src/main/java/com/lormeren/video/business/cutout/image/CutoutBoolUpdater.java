/*
 * Takes a Boolean, and kind picks the effect: kind 0 writes the value into the cutout screen's
 * segment-enabled flow, and any other kind ignores the value and toggles the acne retouch effect,
 * recording the result in undo history and in the video studio state holder. The target must match
 * the kind, a CutoutImageScreen for 0 and a BaseEditStudioStateHolder otherwise, or the cast
 * fails.
 */
package com.lormeren.video.business.cutout.image;

import com.lormeren.video.business.autoretouch.RetouchEffect;
import com.lormeren.video.business.autoretouch.RetouchEffectData;
import com.lormeren.video.business.editor.BaseEditStudioStateHolder;
import com.lormeren.video.business.editor.tab.retouch.RetouchEditController;
import com.lormeren.video.utils.StackAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class CutoutBoolUpdater implements Function1 {

    // Selects which action this instance performs on the target
    public final int kind;

    /**
     * The object this action works on; its runtime type must match kind.
     */
    public final Object target;

    public CutoutBoolUpdater(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0:
                CutoutImageScreen screen = (CutoutImageScreen) target;
                final Boolean flag = (Boolean) o;
                final MutableStateFlow<Boolean> peSegmentStateHolder = screen.getStateHolder().getPeSegmentStateHolder().getSegmentEnabled();
                peSegmentStateHolder.setValue(flag);
                return Unit.INSTANCE;
            default:
                final BaseEditStudioStateHolder stateHolder2 = (BaseEditStudioStateHolder) target;
                ((Boolean) o).booleanValue();
                RetouchEditController controller = stateHolder2.getRetouchEditController();
                MutableStateFlow effectFlow = controller.getCurrentState();
                // Seed the undo stack with the starting effect data before the first change
                if (controller.getHistory().isUndoEmpty()) {
                    StackAction<RetouchEffectData> stack = controller.getHistory();
                    RetouchEffectData initial = controller.getPendingState();
                    // With no pending state the default state is pushed instead, so undoing the
                    // first toggle has a base entry to return to.
                    stack.perform(initial == null ? controller.getDefaultState() : initial);
                }
                RetouchEffectData current = (RetouchEffectData) effectFlow.getValue();
                // The toggle works like this: if acne is off the value becomes 1, and if it is on
                // the value becomes 0. For example, getAcneOn() true gives withValue(ACNE, 0).
                controller.applyState(
                        current.withValue(RetouchEffect.ACNE, !current.getAcneOn() ? 1 : 0));
                ((StackAction) controller.getHistory()).perform(effectFlow.getValue());
                // The history push and the studio record both read the flow after applyState, not
                // the earlier copy held in current.
                controller.getVideoStudioStateHolder().recordRetouchEffectData((RetouchEffectData) effectFlow.getValue());
                return Unit.INSTANCE;
        }
    }
}
