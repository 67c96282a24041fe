/*
 * Bundles three actions chosen by kind: kind 0 cancels the enhance trim on a VideoStudioScreen,
 * kind 1 builds a log line from an Adjust id string, and other kinds handle a banner video
 * player's start event. On that last path the player's callback holder records when display began,
 * requests looping, hides the cover image and closes the loading indicator. It resumes playback
 * only under the holder's conditions.
 */
package com.lormeren.video.business.editor;

import android.os.SystemClock;

import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer;
import com.renvozo.library.mtsubxml.ui.banner.VideoBannerViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.analytics.Logger2;
import util.StringUtils;
import app.pricing.ViewUtils;

public final class VideoStudioBannerAction implements Function0 {
    public final int kind;
    public final Object target;

    public VideoStudioBannerAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                VideoStudioScreen videoStudioScreen = (VideoStudioScreen) target;
                VideoStudioScreen.VideoStudioRoute videoStudioRoute = VideoStudioScreen.ROUTE;
                videoStudioScreen.getStudioState().cancelEnhanceTrim();
                return Unit.INSTANCE;
            case 1:
                return StringUtils.concat("onAttributionChanged adjustId:", (String) target);
            default:
                VideoBannerViewHolder holder = ((SystemBannerVideoPlayer) target).getCallback();
                // getClass on the holder throws NullPointerException when the player has no
                // callback, before anything is logged.
                holder.getClass();
                Logger2.debug("VipSubBannerVideoHolder", "onVideoStarted");
                // The start time is set only while it is zero or negative, so a repeated start
                // keeps the first timestamp from the monotonic elapsedRealtime clock.
                if (holder.getMinDisplayStartTime() <= 0) {
                    holder.setMinDisplayStartTime(SystemClock.elapsedRealtime());
                }
                holder.setLoopRequested(true);
                ViewUtils.hide(holder.getCoverImage());
                holder.closeLoading();
                // Playback resumes only while the holder's task runs (it is not paused) and a
                // player is still attached.
                if (holder.getTaskRunning().get()) {
                    SystemBannerVideoPlayer systemBannerVideoPlayer = holder.getVideoPlayer();
                    if (systemBannerVideoPlayer != null) {
                        systemBannerVideoPlayer.resumePlayback();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
