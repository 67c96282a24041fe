/*
 * Fills an analytics event builder with fixed page, module and origin params plus one sub-function
 * code, then returns Unit. The Unit return lets it serve as the builder lambda of a logging call.
 */
package com.lormeren.video.business.magic.background;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tracking.AnalyticsContext;

/**
 * The params of MagicBackgroundStateHolder.logSuccessEvent's videocrop_confirm event, from the
 * stored flag (isRecommendedGenerate) and state holder.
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
        // page_name is read from AnalyticsContext when the lambda runs, not at construction, so it
        // reflects the page current at logging time.
        analyticsEventBuilder.addStringParam("page_name", AnalyticsContext.pageName);
        analyticsEventBuilder.addStringParam("module_id", "");
        analyticsEventBuilder.addStringParam("from", "图片编辑");
        // 2 means recommended, 1 means an AI description was produced, and 3 means neither.
        int clickFunc = this.flag ? 2 : (magicBackgroundStateHolder.getUseGenerateDescription() ? 1 : 3);
        // The code is appended after a colon. With flag true the value always ends in ":2",
        // whatever getUseGenerateDescription returns. With flag false and a generated description
        // it ends in ":1".
        analyticsEventBuilder.addStringParam("cut_sub_function_bar", "智能背景:" + clickFunc);
        return Unit.INSTANCE;
    }
}
