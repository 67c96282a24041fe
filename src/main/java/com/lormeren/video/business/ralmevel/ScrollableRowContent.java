/*
 * Replays the TimeRuler composable with a captured spacing, start and end offsets, item width,
 * scroll state and modifier, and serves as the restart block for its recompose scope.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScrollableRowContent implements Function2 {
    public final /* synthetic */ float endOffset;
    public final /* synthetic */ float itemWidth;
    public final /* synthetic */ Modifier modifier;
    public final /* synthetic */ ScrollState scrollState;
    public final /* synthetic */ float startOffset;
    public final /* synthetic */ long spacing;

    public /* synthetic */ ScrollableRowContent(long j, float startOffset, float endOffset, float itemWidth, ScrollState scrollState, Modifier modifier, int i) {
        this.spacing = j;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.itemWidth = itemWidth;
        this.scrollState = scrollState;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // The changed flags passed in are discarded, and a fixed value through updateChangedFlags
        // and a zero default mask are used. startOffset, endOffset and itemWidth are all floats,
        // so their order must follow TimeRuler's parameters.
        RalmeVelTrimTimelineKt.TimeRuler(this.spacing, this.startOffset, this.endOffset, this.itemWidth, this.scrollState, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1), 0);
        return Unit.INSTANCE;
    }
}
