/*
 * Produces one of four log messages chosen by kind: the onDestroyView text, an enhance collect
 * success line, the RalmeVel helper init start message, or a line with the app's foreground flag.
 */
package com.lormeren.video.business.editor;

import com.lormeren.video.business.ralmevel.RalmeVelEditStudioStateHolder;
import com.lormeren.video.utils.AppForegroundTracker;

import kotlin.jvm.functions.Function0;

public final class VideoStudioLogSupplier implements Function0 {
    public final int kind;

    public VideoStudioLogSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
                return "MediaKit:onDestroyView";
            case 1:
                return "onEnhance collect Success";
            case 2:
                return RalmeVelEditStudioStateHolder.mediaKitHelperInitStartMessage();
            default:
                // The foreground value is read when the supplier is invoked, not when it is
                // constructed.
                return "init isForeground=" + AppForegroundTracker.INSTANCE.isForeground().getValue();
        }
    }
}
