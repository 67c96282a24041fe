/*
 * One-argument callback over a BasicStateHolder, where the variant chooses both the holder's
 * concrete type and what the argument means.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.basic.BasicStateHolder;
import com.lormeren.video.business.home.HomeProjectStateHolder;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceAnalyticsHandler implements Function1 {
    public final int variant;
    public final BasicStateHolder holder;

    public VideoEnhanceAnalyticsHandler(BasicStateHolder holder, int variant) {
        this.variant = variant;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            // The page_name is read at call time from the holder's current enhance type through
            // its analytics source, so it follows any later change of enhance type.
            case 0:
                ((AnalyticsEventBuilder) obj).addStringParam("page_name", ((VideoEnhanceStateHolder) holder).getEnhanceType().getAnalyticsSource().getAnalyticsName());
                return Unit.INSTANCE;
            default:
                // Other variants unbox the argument as Float and forward it with the home holder
                // to its progress handler.
                HomeProjectStateHolder.onProgressChanged((HomeProjectStateHolder) holder, (Float) obj);
                return Unit.INSTANCE;
        }
    }
}
