/*
 * Captures every argument of one CutoutImageComposablesKt.CutoutImageContent call, including its
 * flag words, so the same call can be run again later with whatever composer is supplied. Each
 * invoke replays that call with the stored values unchanged, except that the changed flags are
 * recomputed first. The wrapper holds no state of its own beyond these final fields, so every
 * replay sees identical callbacks, sliders and visibility flags.
 */
package com.lormeren.video.business.cutout.image;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CutoutImageContentWrapper implements Function2<Composer, Integer, Unit> {

    /**
     * Passed through unchanged as the last argument on every replay, unlike changedFlags.
     */
    public final int defaultFlags;
    public final boolean optionEnabled2;
    public final boolean optionEnabled;
    public final Function0<Unit> onActionD;
    public final Function0<Unit> onActionC;
    public final Function0<Unit> onActionB;
    public final Function0<Unit> onActionA;
    public final boolean visibleB;
    public final boolean visibleA;
    public final float sliderEnd;
    public final float sliderStart;
    public final boolean enabledFlagB;
    public final boolean enabledFlagA;
    public final Function1<Boolean, Unit> onSliderFinish;
    public final Function1<Boolean, Unit> onSliderChange;
    public final Function0<Unit> onSecondaryClick;
    public final Function0<Unit> onPrimaryClick;
    public final Function1<Boolean, Unit> onBottomChange;
    public final Function1<Boolean, Unit> onTopChange;
    public final Function2<Composer, Integer, Unit> bottomContent;
    public final Function2<Composer, Integer, Unit> topContent;

    /**
     * The only stored value that invoke adjusts before the call.
     */
    public final int changedFlags;

    /**
     * Arguments are stored one for one. Their order must match the field order used in invoke's
     * call.
     */
    public CutoutImageContentWrapper(Function2<Composer, Integer, Unit> topContent, Function2<Composer, Integer, Unit> bottomContent, Function1<Boolean, Unit> onTopChange, Function1<Boolean, Unit> onBottomChange, Function0<Unit> onPrimaryClick, Function0<Unit> onSecondaryClick, Function1<Boolean, Unit> onSliderChange, Function1<Boolean, Unit> onSliderFinish, boolean enabledFlagA, boolean enabledFlagB, float sliderStart, float sliderEnd, boolean visibleA, boolean visibleB, Function0<Unit> onActionA, Function0<Unit> onActionB, Function0<Unit> onActionC, Function0<Unit> onActionD, boolean optionEnabled, boolean optionEnabled2, int changedFlags, int defaultFlags) {
        this.topContent = topContent;
        this.bottomContent = bottomContent;
        this.onTopChange = onTopChange;
        this.onBottomChange = onBottomChange;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondaryClick = onSecondaryClick;
        this.onSliderChange = onSliderChange;
        this.onSliderFinish = onSliderFinish;
        this.enabledFlagA = enabledFlagA;
        this.enabledFlagB = enabledFlagB;
        this.sliderStart = sliderStart;
        this.sliderEnd = sliderEnd;
        this.visibleA = visibleA;
        this.visibleB = visibleB;
        this.onActionA = onActionA;
        this.onActionB = onActionB;
        this.onActionC = onActionC;
        this.onActionD = onActionD;
        this.optionEnabled = optionEnabled;
        this.optionEnabled2 = optionEnabled2;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Unit invoke(Composer composer, Integer integer) {
        // Sets the lowest bit before the flags go to updateChangedFlags. For example, changedFlags
        // 6 becomes 7, and 7 stays 7. The integer argument of invoke is not read.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // bottomContent is passed through a raw Function2 cast, and composer and changed precede
        // defaultFlags.
        CutoutImageComposablesKt.CutoutImageContent(topContent, (Function2) bottomContent, onTopChange, onBottomChange,
                onPrimaryClick, onSecondaryClick, onSliderChange, onSliderFinish, enabledFlagA, enabledFlagB,
                sliderStart, sliderEnd, visibleA, visibleB, onActionA, onActionB, onActionC, onActionD,
                optionEnabled, optionEnabled2, composer, changed, defaultFlags);
        return Unit.INSTANCE;
    }
}
