/*
 * Handles one step of a transform gesture on the media timeline. It signals a gesture start,
 * rescales the visible duration by the zoom factor, and launches a coroutine in scope that applies
 * the pan. That coroutine gets the density, total duration, spacing, offset and width states and
 * the position callback captured here. The third argument is only cast.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.BuildersKt;

public final class TransformGestureHandler implements Function3<Object, Object, Object, Unit> {

    public final Function0 onGestureStart;

    public final kotlinx.coroutines.CoroutineScope scope;

    public final androidx.compose.runtime.MutableLongState visibleDuration;

    public final androidx.compose.ui.unit.Density density;

    public final long duration;

    public final Function1 onPositionChange;

    public final androidx.compose.runtime.MutableState offsetState;

    public final float spacing;

    public final androidx.compose.runtime.MutableState widthState;

    public TransformGestureHandler(Function0 onGestureStart, kotlinx.coroutines.CoroutineScope scope, androidx.compose.runtime.MutableLongState visibleDuration, androidx.compose.ui.unit.Density density, long duration, Function1 onPositionChange, androidx.compose.runtime.MutableState offsetState, float spacing, androidx.compose.runtime.MutableState widthState) {
        this.onGestureStart = onGestureStart;
        this.scope = scope;
        this.visibleDuration = visibleDuration;
        this.density = density;
        this.duration = duration;
        this.onPositionChange = onPositionChange;
        this.offsetState = offsetState;
        this.spacing = spacing;
        this.widthState = widthState;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Unit invoke(Object p1, Object p2, Object p3) {
        float zoom = ((Number) p1).floatValue();
        androidx.compose.ui.geometry.Offset pan = (androidx.compose.ui.geometry.Offset) p2;
        ((Number) p3).floatValue();
        // onGestureStart runs on every transform step, not only the first.
        this.onGestureStart.invoke();
        androidx.compose.runtime.MutableLongState visibleDuration = this.visibleDuration;
        // Dividing by zoom shortens the visible span when zoom is above 1 and lengthens it below
        // 1. The result is clamped to 250–8000. For example, 2000 at zoom 1.25 becomes 1600, and
        // 300 at zoom 2 would be 150 but becomes 250. A zoom of 0 gives infinity, which the cast
        // turns into Long.MAX_VALUE, clamped to 8000.
        visibleDuration.setLongValue(RangesKt.coerceIn((long) (visibleDuration.getLongValue() / zoom), (long) 250, (long) 8000));
        // launch does not wait, so the pan is applied after this call returns, with the new
        // visible duration already written. EmptyCoroutineContext adds nothing to scope's own
        // context, and DEFAULT schedules the coroutine at once.
        BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new MediaTimelineViewKt$MediaTimelineView$transformableState$1$1$1(pan, this.density, this.duration, this.onPositionChange, this.spacing, this.offsetState, this.widthState, null));
        return Unit.INSTANCE;
    }
}
