/*
 * Captures all thirteen arguments of one MediaTimelineView call together with three int masks,
 * then replays that call whenever invoke runs with a Composer. The first mask gains bit 0 and is
 * normalised, the second is only normalised, and the third is passed on untouched. The Integer
 * given to invoke must survive its cast but is not forwarded.
 */
package com.lormeren.video.composable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MediaTimelineViewContent implements Function2<Object, Object, Unit> {
    public final androidx.compose.ui.Modifier modifier;
    public final List items;
    public final long startTime;
    public final long endTime;
    public final Function1 onItemSelected;
    public final Function0 onDragStart;
    public final Function1 onSeek;
    public final boolean isPlaying;
    public final boolean isEditable;
    public final boolean showThumbnails;
    public final Function0 onDragEnd;
    public final float zoomLevel;
    public final boolean isLooping;
    /**
     * First changed mask; invoke ORs in bit 0 before normalising it for the replay.
     */
    public final int changedFlags;
    /**
     * Normalised by updateChangedFlags on replay but, unlike changedFlags, without the extra bit
     * 0.
     */
    public final int defaultFlags;
    /**
     * The only mask forwarded verbatim to MediaTimelineView.
     */
    public final int paddingFlags;

    public MediaTimelineViewContent(androidx.compose.ui.Modifier modifier, List items, long startTime,
                                    long endTime, Function1 onItemSelected, Function0 onDragStart,
                                    Function1 onSeek, boolean isPlaying, boolean isEditable,
                                    boolean showThumbnails, Function0 onDragEnd, float zoomLevel,
                                    boolean isLooping, int changedFlags, int defaultFlags,
                                    int paddingFlags) {
        this.modifier = modifier;
        this.items = items;
        this.startTime = startTime;
        this.endTime = endTime;
        this.onItemSelected = onItemSelected;
        this.onDragStart = onDragStart;
        this.onSeek = onSeek;
        this.isPlaying = isPlaying;
        this.isEditable = isEditable;
        this.showThumbnails = showThumbnails;
        this.onDragEnd = onDragEnd;
        this.zoomLevel = zoomLevel;
        this.isLooping = isLooping;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.paddingFlags = paddingFlags;
    }

    @Override
    public final Unit invoke(Object composer, Object flags) {
        androidx.compose.runtime.Composer composerInstance = (androidx.compose.runtime.Composer) composer;
        ((Integer) flags).getClass();
        // Re-invokes the composable when its scope restarts
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // Both normalised masks are computed fresh on each invoke from the final fields, so
        // repeated replays start from the same stored values.
        int defaultBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags);

        // startTime and endTime stay longs and zoomLevel a float, so the replay uses the exact
        // captured range and zoom; the three masks follow the Composer in fixed order.
        MediaTimelineViewKt.MediaTimelineView(modifier, items, startTime, endTime, onItemSelected, onDragStart,
                onSeek, isPlaying, isEditable, showThumbnails, onDragEnd, zoomLevel, isLooping,
                composerInstance, changedBits, defaultBits, paddingFlags);

        return Unit.INSTANCE;
    }
}
