/*
 * Replays the FrameStripWithTrim composable with values captured when this lambda was created, and
 * serves as the restart block for its recompose scope. Each call draws the frame strip again from
 * the same lists, map, times, scroll state, sizes and callbacks. A replay therefore shows changes
 * made inside those objects, but not new values the caller passes later.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ClipListContent implements Function2 {
    public final /* synthetic */ long currentTime;
    public final /* synthetic */ long endTime;
    public final /* synthetic */ Map durations;
    public final /* synthetic */ float itemSpacing;
    public final /* synthetic */ ScrollState scrollState;
    public final /* synthetic */ List selectedItems;
    public final /* synthetic */ long startTime;
    public final /* synthetic */ List thumbnails;
    public final /* synthetic */ float itemWidth;
    public final /* synthetic */ Function1 onSelect;
    public final /* synthetic */ Function2 itemContent;
    public final /* synthetic */ float cornerRadius;
    public final /* synthetic */ List items;

    public /* synthetic */ ClipListContent(List list, List list2, List list3, Map map, float itemSpacing, long startTime, long endTime, long currentTime, ScrollState scrollState, float itemWidth, Function1 onSelect, Function2 itemContent, float cornerRadius, int i) {
        this.items = list;
        this.selectedItems = list2;
        this.thumbnails = list3;
        this.durations = map;
        this.itemSpacing = itemSpacing;
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentTime = currentTime;
        this.scrollState = scrollState;
        this.itemWidth = itemWidth;
        this.onSelect = onSelect;
        this.itemContent = itemContent;
        this.cornerRadius = cornerRadius;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The second argument, the caller's changed flags, is read and discarded. A fixed value
        // run through updateChangedFlags is passed instead, together with null for the argument
        // after cornerRadius and a constant default mask. Every argument is positional, so all of
        // them must stay in FrameStripWithTrim's parameter order.
        RalmeVelTrimTimelineKt.FrameStripWithTrim(this.items, this.selectedItems, this.thumbnails, this.durations, this.itemSpacing, this.startTime, this.endTime, this.currentTime, this.scrollState, this.itemWidth, this.onSelect, this.itemContent, this.cornerRadius, null, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1), 0, 8192);
        return Unit.INSTANCE;
    }
}
