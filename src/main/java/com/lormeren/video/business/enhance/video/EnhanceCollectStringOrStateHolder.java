/*
 * Supplies a log message chosen by kind. Kind 0 gives a fixed failure text, and any other kind
 * returns what RalmeVelEditStudioStateHolder.mediaKitHelperInitDoneMessage() produces at call
 * time.
 */
package com.lormeren.video.business.enhance.video;

import com.lormeren.video.business.ralmevel.RalmeVelEditStudioStateHolder;

import kotlin.jvm.functions.Function0;

public final class EnhanceCollectStringOrStateHolder implements Function0 {
    public final int kind;

    /**
     * The kind is set once and stays fixed for the life of the instance.
     */
    public EnhanceCollectStringOrStateHolder(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "onEnhance collect Failed";
            default:
                return RalmeVelEditStudioStateHolder.mediaKitHelperInitDoneMessage();
        }
    }
}
