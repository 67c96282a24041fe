/*
 * Two actions chosen by kind share one class. Kind 0 treats the target as a VideoStudioScreen,
 * pausing its studio state and then opening the subscription page. Other kinds turn an
 * AdjustAttribution into a log line.
 */
package com.lormeren.video.business.editor;

import com.adjust.sdk.AdjustAttribution;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VideoStudioAttributionLogger implements Function0 {
    public final int kind;
    public final Object target;

    public VideoStudioAttributionLogger(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                VideoStudioScreen videoStudioScreen = (VideoStudioScreen) this.target;
                VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
                videoStudioScreen.getStudioState().pause();
                videoStudioScreen.openSubscriptionPage();
                return Unit.INSTANCE;
            default:
                // The attribution is appended through its own toString, so the log text follows
                // that class's formatting.
                return "onAttributionChanged :" + ((AdjustAttribution) this.target);
        }
    }
}
