/*
 * Holds every argument of one DaubSeekBar call, plus two int masks, so that call can be replayed
 * later. When invoked with a Composer and an Integer, it rebuilds the changed mask and hands the
 * stored values back to DaubSeekBarKt.DaubSeekBar, then returns Unit. All fields are final and set
 * only by the constructor, so every replay passes identical arguments.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DaubSeekBarContent implements Function2<Object, Object, Unit> {
    public final androidx.compose.ui.Modifier modifier;
    public final Integer startValue;
    public final Integer endValue;
    public final boolean enabled;
    public final Function1 onValueChange;
    public final float thumbWidth;
    public final float thumbHeight;
    public final boolean isVertical;
    public final Function2 onValueChangeFinished;
    public final Function1 onStateChange;
    /**
     * Changed mask of the captured call; invoke ORs in bit 0 and normalises it through
     * updateChangedFlags before each replay.
     */
    public final int changedFlags;
    /**
     * Second mask, forwarded to DaubSeekBar exactly as captured.
     */
    public final int defaultFlags;

    public DaubSeekBarContent(androidx.compose.ui.Modifier modifier, Integer startValue, Integer endValue,
                              boolean enabled, Function1 onValueChange, float thumbWidth, float thumbHeight,
                              boolean isVertical, Function2 onValueChangeFinished, Function1 onStateChange,
                              int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.startValue = startValue;
        this.endValue = endValue;
        this.enabled = enabled;
        this.onValueChange = onValueChange;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.isVertical = isVertical;
        this.onValueChangeFinished = onValueChangeFinished;
        this.onStateChange = onStateChange;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Unit invoke(Object composer, Object flags) {
        // The cast throws unless the runtime passes a Composer; the Integer that follows only has
        // to pass its own cast and is never forwarded.
        androidx.compose.runtime.Composer composerInstance = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        // Re-invokes the composable when its scope restarts
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);

        // Arguments keep their captured order; only the changed mask is recomputed, and the
        // Composer is placed just before the two masks.
        DaubSeekBarKt.DaubSeekBar(modifier, startValue, endValue, enabled, onValueChange, thumbWidth, thumbHeight,
                isVertical, onValueChangeFinished, onStateChange, composerInstance, changedBits, defaultFlags);

        return Unit.INSTANCE;
    }
}
