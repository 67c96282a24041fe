/*
 * Freezes thirty screen values together with four flag words, and on invoke calls
 * FaceTuneScreenView with all of them in constructor order plus the composer passed in. The fields
 * are final, so a later invoke draws the captured snapshot, not newer values from the caller. The
 * changed argument of invoke is only type-checked. The flags sent on are rebuilt each time from
 * the stored words, so repeated calls send the same flags.
 */
package com.lormeren.video.business.facetune;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.composable.ToolBarType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlow;

public final class FaceTuneScreenState implements Function2 {
    public final FacialEffectPart $bottomEffect;
    public final boolean $canRedo;
    public final boolean $canUndo;
    public final Function2 $content;
    public final int $currentEffectValue;
    /**
     * Boxed and nullable; it is passed through as an Integer without unboxing, so null reaches
     * FaceTuneScreenView unchanged.
     */
    public final Integer $duration;
    public final List $effects;
    public final FacialEffectPart $extraEffect;
    public final boolean $hasSelection;
    public final boolean $isPlaying;
    public final FacialEffectPart $leftEffect;
    public final Function2 $onAction;
    public final Function0 $onBackPress;
    public final Function0 $onCancel;
    public final Function0 $onDone;
    public final Function1 $onEffectChange;
    public final Function0 $onRedo;
    public final Function0 $onReset;
    public final Function1 $onSeek;
    public final Function1 $onTabSelected;
    public final Function0 $onUndo;
    public final Function1 $onValueChange;
    public final FacialEffectPart $rightEffect;
    public final FacialArea $selectedArea;
    public final int $selectedIndex;
    /**
     * Both StateFlow fields are forwarded as flows and not read here, so their values can change
     * after this object is built while the plain fields cannot.
     */
    public final StateFlow $startTime;
    public final StateFlow $state;
    public final FacialEffectPart $topEffect;
    public final Uri $uri;
    /**
     * Filled from the constructor parameter toolBar and passed as FaceTuneScreenView's second
     * argument.
     */
    public final ToolBarType $videoToolbar;
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;
    public final int $$default;

    /**
     * Parameter order is the same as FaceTuneScreenView's. Some groups share one type: the
     * Function0 callbacks onBackPress, onDone, onUndo, onRedo, onReset and onCancel; the Function1
     * callbacks onSeek, onTabSelected, onValueChange and onEffectChange; and the booleans
     * hasSelection, isPlaying, canUndo and canRedo. A swap within a group compiles but misroutes.
     */
    public FaceTuneScreenState(Uri uri, ToolBarType toolBar, boolean hasSelection, List effects, int selectedIndex, FacialArea selectedArea, FacialEffectPart leftEffect, FacialEffectPart rightEffect, FacialEffectPart topEffect, FacialEffectPart bottomEffect, FacialEffectPart extraEffect, int currentEffectValue, StateFlow startTime, StateFlow state, Integer duration, boolean isPlaying, Function1 onSeek, Function2 onAction, Function0 onBackPress, Function1 onTabSelected, Function0 onDone, boolean canUndo, boolean canRedo, Function0 onUndo, Function0 onRedo, Function1 onValueChange, Function1 onEffectChange, Function0 onReset, Function0 onCancel, Function2 content, int $$changed, int $$changed1, int $$changed2, int $$default) {
        this.$uri = uri;
        this.$videoToolbar = toolBar;
        this.$hasSelection = hasSelection;
        this.$effects = effects;
        this.$selectedIndex = selectedIndex;
        this.$selectedArea = selectedArea;
        // The five FacialEffectPart slots (left, right, top, bottom, extra) share one type, so a
        // swap between them here or in the call compiles and hands the wrong part to that slot.
        this.$leftEffect = leftEffect;
        this.$rightEffect = rightEffect;
        this.$topEffect = topEffect;
        this.$bottomEffect = bottomEffect;
        this.$extraEffect = extraEffect;
        this.$currentEffectValue = currentEffectValue;
        this.$startTime = startTime;
        this.$state = state;
        this.$duration = duration;
        this.$isPlaying = isPlaying;
        this.$onSeek = onSeek;
        this.$onAction = onAction;
        this.$onBackPress = onBackPress;
        this.$onTabSelected = onTabSelected;
        this.$onDone = onDone;
        this.$canUndo = canUndo;
        this.$canRedo = canRedo;
        this.$onUndo = onUndo;
        this.$onRedo = onRedo;
        this.$onValueChange = onValueChange;
        this.$onEffectChange = onEffectChange;
        this.$onReset = onReset;
        this.$onCancel = onCancel;
        this.$content = content;
        this.$$changed = $$changed;
        this.$$changed1 = $$changed1;
        this.$$changed2 = $$changed2;
        this.$$default = $$default;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // composerArg and changed are reused to hold flag values once composer is taken out. Only
        // the first word gets bit 0 set, e.g. 6 becomes 7. $$changed1 and $$changed2 go through
        // RecomposeScopeImplKt.a without it, and $$default is passed as stored.
        composerArg = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed2);
        // The composer goes after the thirty values and before the four flag words; composerArg
        // and changed are cast back to int here.
        FaceTuneScreenViewKt.FaceTuneScreenView(this.$uri, this.$videoToolbar, this.$hasSelection, this.$effects, this.$selectedIndex, this.$selectedArea, this.$leftEffect, this.$rightEffect, this.$topEffect, this.$bottomEffect, this.$extraEffect, this.$currentEffectValue, this.$startTime, this.$state, this.$duration, this.$isPlaying, this.$onSeek, this.$onAction, this.$onBackPress, this.$onTabSelected, this.$onDone, this.$canUndo, this.$canRedo, this.$onUndo, this.$onRedo, this.$onValueChange, this.$onEffectChange, this.$onReset, this.$onCancel, this.$content, composer, (int) composerArg, (int) changed, updateChangedFlags, this.$$default);
        return Unit.INSTANCE;
    }
}
