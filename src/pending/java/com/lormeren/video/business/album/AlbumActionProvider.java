/*
 * Returns a value picked by kind: 0 tells whether an AlbumScreen's getMaxBatchCount exceeds 1, 1
 * and 2 forward to static helpers on VideoEnhanceStateHolder and HomeScreen, and any other kind
 * builds an upload log line from a String target.
 */
package com.lormeren.video.business.album;

import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder;
import com.lormeren.video.business.home.HomeScreen;

import kotlin.jvm.functions.Function0;

public final class AlbumActionProvider implements Function0 {
    public final int kind;
    public final Object target;

    public AlbumActionProvider(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                AlbumScreen albumScreen = (AlbumScreen)this.target;
                AlbumScreen.AlbumScreenCompanion companion = AlbumScreen.AlbumScreenCompanion;
                // True only when getMaxBatchCount is 2 or more; a count of 1, 0 or less gives
                // false.
                return albumScreen.getMaxBatchCount() > 1;
            }
            case 1: {
                return VideoEnhanceStateHolder.resetPolling((VideoEnhanceStateHolder)this.target);
            }
            case 2: {
                return HomeScreen.showAiHdSubscription((HomeScreen)this.target);
            }
            default: {
                // A null target gives the text "null" here, since string concatenation accepts
                // null.
                return "Cache upload success filepath: " + (String)this.target;
            }
        }
    }
}
