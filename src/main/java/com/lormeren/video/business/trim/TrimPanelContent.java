/*
 * Holds every argument of one VideoTrimForBusiness call and replays that call when invoked with a
 * Composer and an int. The int passed in is unboxed and ignored; the stored colorIndex, flagsA,
 * flagsB and flagsC words are used instead. All fields are final, so each invoke passes the same
 * references captured at construction. Lists and callbacks therefore reflect whatever their
 * objects hold at the time of the call.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** 以保存的参数和更新后的变更标记重新调用 VideoTrimForBusiness 进行重组。 */
public final class TrimPanelContent implements Function2 {
    public final boolean isEnabled;
    public final boolean isVisible;
    public final String label;
    public final int count;
    /**
     * May be null; it is passed through as a boxed Long without a check.
     */
    public final Long selectedId;
    public final int index;
    public final boolean isSelected;
    public final long startTime;
    public final long endTime;
    public final long duration;
    public final Function0 onStart;
    public final Function1 onSeek;
    public final long startMillis;
    public final long endMillis;
    public final Function1 onLeftDrag;
    public final Function1 onRightDrag;
    public final Function2 onRangeChange;
    public final Function0 onConfirm;
    public final Function1 onTrackTap;
    public final List segments;
    public final Function0 onClose;
    public final float panelHeight;
    public final Function0 onPlay;
    public final Function0 onPause;
    public final float cornerRadius;
    /**
     * Used only as the first int word after the Composer, with bit 0 forced on before
     * updateChangedFlags; for example, 4 becomes 5.
     */
    public final int colorIndex;
    /**
     * colorIndex, flagsA and flagsB go through updateChangedFlags, while flagsC is passed
     * unchanged as the last argument.
     */
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;

    public TrimPanelContent(
            boolean isEnabled,
            boolean isVisible,
            String label,
            int count,
            Long selectedId,
            int index,
            boolean isSelected,
            long startTime,
            long endTime,
            long duration,
            Function0 onStart,
            Function1 onSeek,
            long startMillis,
            long endMillis,
            Function1 onLeftDrag,
            Function1 onRightDrag,
            Function2 onRangeChange,
            Function0 onConfirm,
            Function1 onTrackTap,
            List segments,
            Function0 onClose,
            float panelHeight,
            Function0 onPlay,
            Function0 onPause,
            float cornerRadius,
            int colorIndex,
            int flagsA,
            int flagsB,
            int flagsC) {
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.label = label;
        this.count = count;
        this.selectedId = selectedId;
        this.index = index;
        this.isSelected = isSelected;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.onStart = onStart;
        this.onSeek = onSeek;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.onLeftDrag = onLeftDrag;
        this.onRightDrag = onRightDrag;
        this.onRangeChange = onRangeChange;
        this.onConfirm = onConfirm;
        this.onTrackTap = onTrackTap;
        this.segments = segments;
        this.onClose = onClose;
        this.panelHeight = panelHeight;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.cornerRadius = cornerRadius;
        this.colorIndex = colorIndex;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Number) changedValue).intValue();
        // Arguments keep the constructor's order, with the Composer inserted after cornerRadius
        // and before the four int words. Reordering them without matching VideoTrimForBusiness's
        // parameter list would silently swap values of the same type, such as the many longs and
        // Function0 callbacks.
        VideoTrimViewKt.VideoTrimForBusiness(
                isEnabled,
                isVisible,
                label,
                count,
                selectedId,
                index,
                isSelected,
                startTime,
                endTime,
                duration,
                onStart,
                onSeek,
                startMillis,
                endMillis,
                onLeftDrag,
                onRightDrag,
                onRangeChange,
                onConfirm,
                onTrackTap,
                segments,
                onClose,
                panelHeight,
                onPlay,
                onPause,
                cornerRadius,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(colorIndex | 1),
                RecomposeScopeImplKt.updateChangedFlags(flagsA),
                RecomposeScopeImplKt.updateChangedFlags(flagsB),
                flagsC
        );
        return Unit.INSTANCE;
    }
}
