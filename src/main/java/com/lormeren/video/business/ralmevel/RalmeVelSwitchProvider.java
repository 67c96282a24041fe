/*
 * Supplies one of two values by variant: 0 returns the media kit start message from
 * RalmeVelEditStudioStateHolder, and any other value returns a new MediaPlayer on every call.
 */
package com.lormeren.video.business.ralmevel;

import android.media.MediaPlayer;

import kotlin.jvm.functions.Function0;

public final class RalmeVelSwitchProvider implements Function0 {
    public final int variant;

    public RalmeVelSwitchProvider(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: 
                return RalmeVelEditStudioStateHolder.initMediaKitStartMessage();
            default: 
                return new MediaPlayer();
        }
    }
}
