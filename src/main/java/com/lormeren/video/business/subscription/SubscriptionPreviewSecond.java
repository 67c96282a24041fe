/*
 * Has the same shape as SubscriptionPreviewFirst: a Function2 that casts its first argument to
 * Composer and calls PriceDialogKt.PriceDialogPreview. It differs only in the value given to
 * updateChangedFlags.
 */
package com.lormeren.video.business.subscription;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders PriceDialog itself with RecomposeScopeImplKt.updateChangedFlags(55) and ignores the incoming changed argument.
 */
public final class SubscriptionPreviewSecond implements Function2 {
    @Override
    public final Object invoke(Object composer, Object changed) {
        PriceDialogKt.PriceDialogPreview((Composer) composer, RecomposeScopeImplKt.updateChangedFlags(55));
        return Unit.INSTANCE;
    }
}
