/*
 * Captures every argument of an EnhanceControls call, including its changed and defaults masks, so
 * the controls can be composed again later on a new Composer. invoke forwards the ten values in
 * constructor order, derives new flags from the stored changed mask and passes defaults unchanged.
 * The Integer given to invoke is unboxed but does not affect the result.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.composable.SelectedState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VideoEnhanceSelectorContent implements Function2 {
    /**
     * The value and the callbacks are stored as the references given, with no checks, so a later
     * call uses the same objects.
     */
    public final SelectedState value;
    public final Function1 onSelect;
    public final Function0 onAction;
    public final boolean canSave;
    public final boolean convertSelectedState;
    public final long colorLeft;
    public final long colorRight;
    public final Function0 toggle;
    public final Function1 positionUsChange;
    public final Function0 onAiRepairColorDetecting;
    /**
     * The flag mask of the captured call. It is ORed with 1 before being passed on.
     */
    public final int changed;
    /**
     * Passed as the last EnhanceControls argument exactly as captured.
     */
    public final int defaults;

    public VideoEnhanceSelectorContent(SelectedState value, Function1 onSelect, Function0 onAction, boolean canSave, boolean convertSelectedState, long colorLeft, long colorRight, Function0 toggle, Function1 positionUsChange, Function0 onAiRepairColorDetecting, int changed, int defaults) {
        this.value = value;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.canSave = canSave;
        this.convertSelectedState = convertSelectedState;
        this.colorLeft = colorLeft;
        this.colorRight = colorRight;
        this.toggle = toggle;
        this.positionUsChange = positionUsChange;
        this.onAiRepairColorDetecting = onAiRepairColorDetecting;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 happens before updateChangedFlags runs. Example: a changed value of 54
        // becomes 55, and 55 stays 55.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The order must follow EnhanceControls exactly. The two long colors sit between the two
        // booleans and the remaining callbacks, so swapping them would pass wrong values without
        // any error from the compiler.
        VideoEnhanceControls.EnhanceControls(this.value, this.onSelect, this.onAction, this.canSave, this.convertSelectedState, this.colorLeft, this.colorRight, this.toggle, this.positionUsChange, this.onAiRepairColorDetecting, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
