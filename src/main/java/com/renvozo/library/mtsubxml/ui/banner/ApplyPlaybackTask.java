/*
 * Defers a size update for a SystemBannerVideoPlayer: when invoked, it copies the stored video
 * width and height into the player's fields and then calls applyVideoTransform. Both sizes are
 * written first, so the transform sees the new dimensions.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyPlaybackTask implements Function0 {
    public final SystemBannerVideoPlayer player;
    public final int videoWidth;
    public final int videoHeight;

    public ApplyPlaybackTask(SystemBannerVideoPlayer player, int videoWidth, int videoHeight) {
        this.player = player;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public final Object invoke() {
        SystemBannerVideoPlayer player = this.player;
        player.videoWidth = this.videoWidth;
        player.videoHeight = this.videoHeight;
        player.applyVideoTransform();
        return Unit.INSTANCE;
    }
}
