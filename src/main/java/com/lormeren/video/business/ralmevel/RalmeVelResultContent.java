/*
 * Holds one ResultClip, its selection flag and a click callback, and on each invoke draws
 * ResultClipItem with them in that order plus the given composer.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelResultContent implements Function2 {
    public final RalmeVelResultUiModel.ResultClip $result;
    /**
     * Frozen at construction, so a change in selection needs a new instance before a later invoke
     * can show it.
     */
    public final boolean $isSelected;
    public final Function0 $onResultClick;

    public RalmeVelResultContent(RalmeVelResultUiModel.ResultClip resultClip, boolean isSelected, Function0 onResultClick, int changedFlags) {
        this.$result = resultClip;
        this.$isSelected = isSelected;
        this.$onResultClick = onResultClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The forwarded flags are always RecomposeScopeImplKt.updateChangedFlags(1), not the constructor's flags.
        changed = RecomposeScopeImplKt.updateChangedFlags(1);
        RalmeVelResultScreenKt.ResultClipItem(this.$result, this.$isSelected, this.$onResultClick, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
