/*
 * One-argument callback whose variant decides how the argument is read: variant 0 treats it as an
 * AnalyticsEventBuilder and fills in the AI repair edit page parameters, and any other variant
 * treats it as an Integer progress for a MakeupScreen.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.makeup.MakeupScreen;

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AiRepairFunctionHandler implements Function1 {
    public final int variant;
    public final Object target;

    public AiRepairFunctionHandler(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                AnalyticsEventBuilder event = (AnalyticsEventBuilder) obj;
                event.addStringParam("page_name", "ai_repair_edit");
                event.addStringParam("from", "首页功能区");
                // Only edit_func comes from the AiRepairFunction target, so the same fixed
                // page_name and from values are sent for every function.
                event.addStringParam("edit_func", ((AiRepairFunction) this.target).getAnalyticsName());
                return Unit.INSTANCE;
            default:
                {
                    MakeupScreen screen = (MakeupScreen) this.target;
                    int progress = (Integer) obj;
                    screen.getStateHolder().setCurrentSelectProgress(progress);
                    return Unit.INSTANCE;
                }
        }
    }
}
