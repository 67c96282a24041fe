/*
 * Captures ToastDialog's arguments so the dialog can be composed again later with the same state,
 * actions and original changed flags.
 */
package com.lormeren.video.business.save;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SaveScreenViewWrapper implements Function2 {
    public final Boolean state;
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int changed;

    public SaveScreenViewWrapper(Boolean state, Function0 firstAction, Function0 secondAction, int changed) {
        this.state = state;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // The stored changed mask is ORed with 1 before updateChangedFlags, so a stored 6 becomes
        // 7. The changedObject parameter is only unboxed, so a null or non-Integer value throws.
        SaveScreenViewKt.ToastDialog(state, firstAction, secondAction, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }
}
