/*
 * Watches the shared banner ExoPlayer and records what happens to the playing URL in Compose
 * states that the caller owns. When a video ends, its URL is marked ready and current, and the
 * pager page is saved with it. An error marks the URL as failed and stops treating it as current.
 * A first rendered frame clears any of these marks for the same URL. Each callback reads the URL
 * from the player's current media item, so it refers to whatever item is loaded at that moment.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import android.util.Log
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer

/**
 * Player.Listener，用于监听播放状态
 */
class HomeBannerVideoListener(
    val player: ExoPlayer,
    val pagerState: PagerState,
    val readyVideoUrl: MutableState<String?>,
    val currentVideoUrl: MutableState<String?>,
    val currentPageIndex: MutableState<Int?>,
    val errorVideoUrl: MutableState<String?>
) : Player.Listener {

    /**
     * On end, the ended URL is marked both ready and current and bound to the page index from
     * pagerState.currentPage. A later first frame for the same URL clears these.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            val endedUrl = currentUrl()
            readyVideoUrl.value = endedUrl
            currentVideoUrl.value = endedUrl
            currentPageIndex.value = pagerState.currentPage
        }
    }

    /**
     * The failed URL is stored even when it is null; the current URL and page index are cleared
     * only if they point at that same URL.
     */
    override fun onPlayerError(error: PlaybackException) {
        val failedUrl = currentUrl()
        errorVideoUrl.value = failedUrl
        if (currentVideoUrl.value == failedUrl) {
            currentVideoUrl.value = null
            currentPageIndex.value = null
        }
        Log.e("HomeBannerVideo", "shared banner player error", error)
    }

    /**
     * Each mark is cleared only when it matches the URL now rendering, so marks left by a
     * different video survive.
     */
    override fun onRenderedFirstFrame() {
        val readyUrl = currentUrl()
        if (errorVideoUrl.value == readyUrl) {
            errorVideoUrl.value = null
        }
        if (readyVideoUrl.value == readyUrl) {
            readyVideoUrl.value = null
        }
        if (currentVideoUrl.value == readyUrl) {
            currentVideoUrl.value = null
            currentPageIndex.value = null
        }
    }

    /**
     * Null when the player has no current media item or that item has no local configuration.
     */
    private fun currentUrl(): String? = player.currentMediaItem?.localConfiguration?.uri?.toString()
}
