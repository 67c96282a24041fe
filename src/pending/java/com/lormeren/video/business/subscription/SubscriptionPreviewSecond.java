package com.lormeren.video.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.r0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders PriceDialog itself with r0_2.a(55) and ignores the incoming changed argument.
 */
public final class SubscriptionPreviewSecond implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        PriceDialogKt.PriceDialog((Composer) composer, r0_2.a(55));
        return Unit.INSTANCE;
    }
}
