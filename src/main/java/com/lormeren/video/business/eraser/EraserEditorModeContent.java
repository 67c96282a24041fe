/*
 * Renders the eraser mode switch as a Function2 of composer and changed mask. It passes the stored
 * mode, a Function1 for mode changes and a click Function0.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EraserEditorModeContent implements Function2 {
    /**
     * The mode shown as current; EraserModeSwitch receives it unchanged.
     */
    public final EraserVideoEditorMode mode;
    public final Function1 onModeChange;
    public final Function0 onClick;
    public final int changed;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the stored mask feeds the call, with bit 0 added, so 8 becomes 9. The Integer
        // argument is unboxed and dropped, and a null there throws.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        EraserVideoScreenViewKt.EraserModeSwitch(this.mode, this.onModeChange, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }

    public EraserEditorModeContent(EraserVideoEditorMode eraserVideoEditorMode, Function1 function1, Function0 function0, int changed) {
        this.mode = eraserVideoEditorMode;
        this.onModeChange = function1;
        this.onClick = function0;
        this.changed = changed;
    }
}
