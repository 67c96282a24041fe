/*
 * Runs a one-argument action chosen by kind: kind 0 turns the cutout helper on when given true,
 * and any other kind logs a function impression for an enhance type into the given analytics event
 * builder.
 */
package com.lormeren.video.business.cutout.image;

import com.lormeren.video.business.enhance.guide.EnhanceSelectorStateHolder;
import com.lormeren.video.business.enhance.guide.EnhanceType;
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

public final class CutoutStateMapper implements Function1 {

    public final int kind;

    public final Object target;

    public CutoutStateMapper(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (kind) {
            case 0:
                // False leaves the helper flag as it is rather than hiding it; a null argument
                // fails the unboxing.
                if ((Boolean) o) ((CutoutImageStateHolder) target).setShowCutoutHelper(true);
                return kotlin.Unit.INSTANCE;
            default:
                // Here the target is the EnhanceType and the argument is the event builder.
                EnhanceSelectorStateHolder.logFuncImpression((EnhanceType) target, (AnalyticsEventBuilder) o);
                return kotlin.Unit.INSTANCE;
        }
    }
}
