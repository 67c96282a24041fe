/*
 * Composable lambda that renders VideoTrimView from a snapshot of its arguments taken at
 * construction. The constructor stores the modifier, the slider value, the enabled flag, the value
 * range, the gap and step values, the interaction source, the callbacks, three trailing floats and
 * a second changed mask. invoke replays them all into VideoTrimView with the composer.
 */
package com.lormeren.video.business.trim;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;

public final class TrimSliderContent implements Function2 {
    public final Modifier modifier;
    public final float value;
    public final boolean enabled;
    public final ClosedFloatingPointRange valueRange;
    public final float minGap;
    /**
     * steps is held and forwarded as a float, not an int.
     */
    public final float steps;
    public final Function1 onValueChange;
    public final MutableInteractionSource interactionSource;
    public final Function2 onDragStart;
    public final Function1 onDragEnd;
    public final Function1 onValueChangeFinished;
    public final Function2 onScaleChange;
    public final Function2 onRangeChange;
    public final Function2 onStartChange;
    public final Function2 onEndChange;
    public final Function1 onSelect;
    public final float startValue;
    public final float endValue;
    public final float thumbY;
    public final int changed1;

    /**
     * Parameters map to fields purely by position. f goes to value, f2 to minGap and f3 to steps.
     * function1 goes to onValueChange and function2 to onDragStart. function12 and function13 go
     * to onDragEnd and onValueChangeFinished. function22 through function25 go to onScaleChange,
     * onRangeChange, onStartChange and onEndChange. function14 goes to onSelect, f4 through f6 go
     * to startValue, endValue and thumbY, and n_2 goes to changed1.
     */
    public TrimSliderContent(Modifier modifier, float f, boolean z,
                      ClosedFloatingPointRange closedFloatingPointRange, float f2,
                      float f3, Function1 function1, MutableInteractionSource interactionSource,
                      Function2 function2,
                      Function1 function12, Function1 function13,
                      Function2 function22, Function2 function23,
                      Function2 function24,
                      Function2 function25,
                      Function1 function14, float f4,
                      float f5,
                      float f6, int n, int n_2) {
        this.modifier = modifier;
        value = f;
        enabled = z;
        valueRange = closedFloatingPointRange;
        minGap = f2;
        steps = f3;
        onValueChange = function1;
        this.interactionSource = interactionSource;
        this.onDragStart = function2;
        onDragEnd = function12;
        onValueChangeFinished = function13;
        onScaleChange = function22;
        this.onRangeChange = function23;
        this.onStartChange = function24;
        this.onEndChange = function25;
        this.onSelect = function14;
        startValue = f4;
        endValue = f5;
        thumbY = f6;
        this.changed1 = n_2;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        int n2 = RecomposeScopeImplKt.updateChangedFlags(1);
        // Unlike the first mask, this one comes from the value captured at construction, so it
        // keeps the bits recorded for the later parameters.
        int n3 = RecomposeScopeImplKt.updateChangedFlags(changed1);

        // Many arguments share float or Function2 types, so the order must match VideoTrimView
        // exactly. The second int is RecomposeScopeImplKt.updateChangedFlags(changed1); the first is always RecomposeScopeImplKt.updateChangedFlags(1).
        VideoTrimViewKt.VideoTrimView(modifier, value, enabled, valueRange, minGap, steps, onValueChange, interactionSource, onDragStart, onDragEnd, onValueChangeFinished, onScaleChange, onRangeChange, onStartChange, onEndChange, onSelect, startValue, endValue, thumbY, composer, n2, n3);
        return Unit.INSTANCE;
    }
}
