/*
 * Redraws the bottom tab tips by calling VideoSubBottomCoverKt.BottomTabTips with the stored
 * modifier and state holder each time Compose invokes it.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubBottomCoverHeaderLambda implements Function2 {

    public final androidx.compose.ui.Modifier modifier;
    /**
     * The same holder instance is passed on every call.
     */
    public final BaseEditStudioStateHolder stateHolder;
    public final int changed;

    public SubBottomCoverHeaderLambda(androidx.compose.ui.Modifier modifier, BaseEditStudioStateHolder stateHolder, int changed) {
        this.modifier = modifier;
        this.stateHolder = stateHolder;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object1) {
        Composer composer = (Composer) object;
        ((Integer) object1).intValue();
        // The force bit is added to the stored mask, so a mask of 2 reaches updateChangedFlags as
        // 3.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        VideoSubBottomCoverKt.BottomTabTips(modifier, stateHolder, composer, flags);
        return Unit.INSTANCE;
    }
}
