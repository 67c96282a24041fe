/*
 * A zero-argument action with two modes. Mode 0 tells HomeProjectStateHolder that the selected
 * projects were saved, using a Fragment. Any other mode finishes preparing a
 * SystemBannerVideoPlayer from a MediaPlayer and may start playback through the banner's view
 * holder.
 */
package com.lormeren.video.business.home;

import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer;
import com.renvozo.library.mtsubxml.ui.banner.VideoBannerViewHolder;

import app.analytics.Logger2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeProjectOrVideoAction implements Function0 {
    public final int mode;
    public final Object target;
    public final Object argument;
    public HomeProjectOrVideoAction(int n2, Object target, Object argument) {
        this.mode = n2;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        int n2 = this.mode;
        if (n2 != 0) {
            SystemBannerVideoPlayer player = (SystemBannerVideoPlayer)this.target;
            MediaPlayer mediaPlayer = (MediaPlayer)this.argument;
            // The preparing flag is cleared before prepared is set. The width and height are
            // copied before applyVideoTransform, so the transform uses the MediaPlayer's current
            // video size.
            player.setPreparing(false);
            player.setPrepared(true);
            player.videoWidth = mediaPlayer.getVideoWidth();
            player.videoHeight = mediaPlayer.getVideoHeight();
            player.applyVideoTransform();
            VideoBannerViewHolder videoBannerViewHolder = player.getCallback();
            // This getClass call makes a null view holder throw before anything is logged or
            // closed.
            videoBannerViewHolder.getClass();
            Logger2.log((String)"VipSubBannerVideoHolder", (String)"onPrepared");
            videoBannerViewHolder.closeLoading();
            // The loading indicator is closed in every case. Playback starts here only when the
            // task flag is set and a static banner is not in use.
            if (videoBannerViewHolder.getTaskRunning().get() && !videoBannerViewHolder.getUseStaticBanner()) {
                videoBannerViewHolder.startVideo("onPrepared");
            }
            return Unit.INSTANCE;
        }
        // Mode 0 returns the holder's result directly instead of Unit.
        return HomeProjectStateHolder.onSelectedProjectsSaved((HomeProjectStateHolder)this.target, (Fragment)this.argument);
    }
}
