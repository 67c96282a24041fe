/*
 * Each invoke renders AppScaffoldKt.AppScaffold with the stored modifier, four Function2 content
 * slots, step count, enabled flag, duration and a Function3 callback, using arg0 as the Composer
 * and ignoring arg1.
 */
package com.lormeren.video.composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RangeSliderLambda implements Function2<Object, Object, Unit> {

    public final Modifier modifier;
    public final boolean enabled;
    public final Function2 startContent;
    public final Function2 endContent;
    public final Function3 onRangeChange;
    public final Function2 labelContent;
    public final Function2 trailingContent;
    public final int steps;
    public final long duration;
    public final int changedFlags;
    public final int changedFlags1;

    /**
     * The constructor takes enabled after steps and before duration, the same order as the
     * AppScaffold call, while the fields are declared in another order; four Function2 parameters
     * sit side by side, so swapping two of them compiles silently.
     */
    public RangeSliderLambda(Modifier modifier,
                             Function2 startContent,
                             Function2 endContent,
                             Function2 labelContent,
                             Function2 trailingContent,
                             int steps, boolean enabled,
                             long duration,
                             Function3 onRangeChange,
                             int changedFlags,
                             int changedFlags1){
        this.modifier = modifier;
        this.startContent = startContent;
        this.endContent = endContent;
        this.labelContent = labelContent;
        this.trailingContent = trailingContent;
        this.steps = steps;
        this.enabled = enabled;
        this.duration = duration;
        this.onRangeChange = onRangeChange;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
    }

    @Override
    public Unit invoke(Object arg0, Object arg1){
        Composer composer = (Composer) arg0;
        // changedFlags is ORed with 1 first, so 16 becomes updateChangedFlags(17), and
        // changedFlags1 reaches AppScaffold unchanged.
        AppScaffoldKt.AppScaffold(this.modifier, this.startContent, this.endContent, this.labelContent, this.trailingContent, this.steps, this.enabled, this.duration, this.onRangeChange, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags1);
        return Unit.INSTANCE;
    }
}
