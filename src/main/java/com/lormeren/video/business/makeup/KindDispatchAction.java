/*
 * Runs one of two back-related actions chosen by kind. Kind 0 either asks a MakeupScreen's state
 * holder to show the unsaved-changes dialog or pops the navigation back stack. Any other kind
 * undoes every remaining gesture step.
 */
package com.lormeren.video.business.makeup;

import com.nordadex.pixrendercore.node.PEGestureDeliver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KindDispatchAction implements Function0<Unit> {
    public final int kind;
    public final Object target;

    /**
     * The target must match the kind, because invoke casts it without a check: kind 0 needs a
     * MakeupScreen, and any other kind needs a PEGestureDeliver; a mismatch throws
     * ClassCastException.
     */
    public KindDispatchAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        int k = this.kind;
        Object t = this.target;
        switch (k) {
            case 0:
            {
                // Back press: ask before leaving when there are unsaved changes
                MakeupScreen m = (MakeupScreen) t;
                MakeupScreen.Companion makeupRoute = MakeupScreen.Companion;
                if (m.getStateHolder().getModified()) {
                    m.getStateHolder().setShowUnSaveDialog(true);
                } else {
                    m.getNavController().popBackStack();
                }
                return Unit.INSTANCE;
            }
            default:
            {
                // Undo every gesture step still on the stack
                PEGestureDeliver gestureDeliver = (PEGestureDeliver) t;
                // The loop ends only when canUndo reports false, so no undo is called when the
                // stack is already empty.
                while (gestureDeliver.canUndo()) {
                    gestureDeliver.undo();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
