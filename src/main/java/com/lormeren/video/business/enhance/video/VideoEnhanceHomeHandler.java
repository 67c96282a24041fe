/*
 * One-argument callback carrying two captured values, a target and an argument, whose types depend
 * on the variant; invoke combines them with the call's own argument.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.home.HomeScreen;
import com.lormeren.video.project.multitasking.MultiTaskUiData;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceHomeHandler implements Function1 {
    public final int variant;
    public final Object target;
    public final Object argument;

    public VideoEnhanceHomeHandler(int variant, Object target, Object argument) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                // Variant 0 hands the captured String and the incoming builder to the enhance
                // holder's event tracker.
                VideoEnhanceStateHolder.trackEventWithValue((VideoEnhanceStateHolder) this.target, (String) this.argument, (AnalyticsEventBuilder) obj);
                return Unit.INSTANCE;
            default:
                // Other variants pass the captured task data and the incoming Boolean checked flag
                // to the home screen's multi-task handler.
                HomeScreen.onMultiTaskChecked((HomeScreen) this.target, (MultiTaskUiData) this.argument, (Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
