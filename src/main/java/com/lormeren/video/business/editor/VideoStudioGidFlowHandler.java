/*
 * Kind 0 asks VideoStudioStateHolder for the save-state log message of the captured holder; other
 * kinds build a log line from the captured gid string. The text is recomputed on each call.
 */
package com.lormeren.video.business.editor;

import kotlin.jvm.functions.Function0;

import util.StringUtils;

public final class VideoStudioGidFlowHandler implements Function0 {
    public final int kind;
    public final Object target;

    public VideoStudioGidFlowHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VideoStudioStateHolder.saveStateLogMessage((VideoStudioStateHolder) this.target);
            default:
                return StringUtils.concat("onGidFlowChanged gid = ", (String) this.target);
        }
    }
}
