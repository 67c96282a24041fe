package com.lormeren.video.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.r0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders PriceDialogPreview with r0_2.a(1) and ignores the incoming changed argument.
 */
public final class SubscriptionPreviewFirst implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        PriceDialogKt.PriceDialogPreview((Composer) composer, r0_2.a(1));
        return Unit.INSTANCE;
    }
}
