package com.lormeren.video.composable;

import kotlin.jvm.functions.Function0;

public final class CenterOffsetProvider implements Function0 {

    public final Q.d_2 density;

    public final androidx.compose.runtime.W_2 widthState;

    public final androidx.compose.runtime.W_2 offsetState;

    public CenterOffsetProvider(Q.d_2 density, androidx.compose.runtime.W_2 widthState, androidx.compose.runtime.W_2 offsetState) {
        this.density = density;
        this.widthState = widthState;
        this.offsetState = offsetState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float timelineWidth = MediaTimelineViewKt.getTimelineWidth(this.widthState);
        // Takes l1 of the width, halves it, then subtracts the offset. For example, l1 giving 400
        // and an offset of 50 returns 150.
        return Float.valueOf((this.density.l1(timelineWidth) / 2.0f) - ((Number) this.offsetState.getValue()).floatValue());
    }
}
