/*
 * Composable lambda that re-renders the trim timeline. It stores every argument TrimTimeline
 * needs: the modifier and enabled flag, the duration and position bounds, the drag, value, start,
 * end, range and scale callbacks, the thumbnail list, trimSeconds and currentPosition. On each
 * call it passes them unchanged to TrimTimeline together with the composer.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TrimSliderComposable implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final long duration;
    public final long startPosition;
    public final long endPosition;
    public final Function0 onDragStart;
    public final Function1 onValueChange;
    public final long maxValue;
    public final long minValue;
    public final Function1 onStartChange;
    public final Function1 onEndChange;
    public final Function2 onRangeChange;
    public final Function1 onScaleChange;
    public final List thumbnails;
    public final float trimSeconds;
    /**
     * currentPosition is a nullable boxed Long and is passed through as it is.
     */
    public final Long currentPosition;

    public TrimSliderComposable(Modifier modifier, boolean enabled, long duration, long startPosition, long endPosition,
                                Function0 onDragStart, Function1 onValueChange, long maxValue, long minValue,
                                Function1 onStartChange, Function1 onEndChange, Function2 onRangeChange,
                                Function1 onScaleChange, List thumbnails, float trimSeconds, Long currentPosition,
                                int changed) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.duration = duration;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.onDragStart = onDragStart;
        this.onValueChange = onValueChange;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.onStartChange = onStartChange;
        this.onEndChange = onEndChange;
        this.onRangeChange = onRangeChange;
        this.onScaleChange = onScaleChange;
        this.thumbnails = thumbnails;
        this.trimSeconds = trimSeconds;
        this.currentPosition = currentPosition;
    }


    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        // The first mask is always derived from the constant 7 and the second int is always 0,
        // whatever the second invoke argument holds.
        int n2 = RecomposeScopeImplKt.updateChangedFlags(7);
        // Arguments are positional, and many share a type: five longs, and several Function1
        // values next to each other. Keep this order in step with TrimTimeline's signature,
        // because swapping two longs or two Function1 values would still compile but would mix up
        // behaviour.
        VideoTrimViewKt.TrimTimeline(modifier, enabled, duration, startPosition, endPosition, onDragStart, onValueChange, maxValue, minValue, onStartChange, onEndChange, onRangeChange, onScaleChange, thumbnails, trimSeconds, currentPosition, composer, n2, 0);
        return Unit.INSTANCE;
    }
}
