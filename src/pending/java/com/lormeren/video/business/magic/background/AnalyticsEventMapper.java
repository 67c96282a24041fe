package com.lormeren.video.business.magic.background;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.jvm.functions.Function1;

/**
 * Passes the stored flag and state holder to fillEventParams for each builder. Whatever that call
 * returns becomes this function's result.
 */
public final class AnalyticsEventMapper implements Function1 {
    public final boolean flag;
    public final MagicBackgroundStateHolder stateHolder;

    public AnalyticsEventMapper(MagicBackgroundStateHolder stateHolder, boolean flag) {
        this.flag = flag;
        this.stateHolder = stateHolder;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        MagicBackgroundStateHolder magicBackgroundStateHolder = this.stateHolder;
        AnalyticsEventBuilder analyticsEventBuilder = (AnalyticsEventBuilder) obj;
        return MagicBackgroundStateHolder.fillEventParams(this.flag, magicBackgroundStateHolder, analyticsEventBuilder);
    }
}
