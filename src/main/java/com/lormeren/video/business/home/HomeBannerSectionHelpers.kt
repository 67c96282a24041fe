/*
 * Suspend helpers that drive a looping banner pager sharing one ExoPlayer. The pager keeps a
 * placeholder page before and after the real pages, and goToNext starts forward scrolls in a
 * tracked job. Images and failed videos advance after a fixed delay, while a playing video
 * advances through the pending URI and page checked in autoAdvanceAfterVideo. Several helpers skip
 * work while a scroll is in progress.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stores HomeBannerStartupState(true) once the visual state is Ready; any other visual state keeps
 * the stored value, so it is never reset here.
 */
internal suspend fun syncStartupState(
    pagerState: PagerState,
    startupState: MutableState<HomeBannerStartupState>,
    currentVisualState: MutableState<HomeBannerVisualState>
) {
    if (pagerState.isScrollInProgress) return
    val current = startupState.value
    val visualState = currentVisualState.value
    startupState.value = when (visualState) {
        HomeBannerVisualState.Ready -> HomeBannerStartupState(true)
        else -> current
    }
}

// Jumps from the leading/trailing placeholder page back onto the matching real page.
internal suspend fun wrapPagerAtEnds(
    pagerState: PagerState,
    pages: List<HomeBanner>
) {
    if (pagerState.isScrollInProgress) return
    val currentIndex = pagerState.currentPage
    val size = pages.size
    // With 3 real pages (indices 0 to 4), index 0 jumps to 3, the last real page, and index 4
    // jumps to 1, the first; other indices and an empty list do nothing.
    val target = when {
        size <= 0 -> null
        currentIndex == 0 -> size
        currentIndex == size + 1 -> 1
        else -> null
    }
    if (target != null) {
        pagerState.scrollToPage(target)
    }
}

internal suspend fun pauseUnlessVideo(
    currentItem: HomeBanner?,
    sharedPlayer: ExoPlayer
) {
    // Any non-video item, including null, stops the shared player.
    if (currentItem is HomeBanner.NetworkVideoBanner) return
    sharedPlayer.playWhenReady = false
    sharedPlayer.pause()
}

internal suspend fun autoAdvanceAfterVideo(
    canAutoAdvance: Boolean,
    pagerState: PagerState,
    suppressVideoPlayback: Boolean,
    currentItem: HomeBanner?,
    pages: List<HomeBanner>,
    sharedPlayer: ExoPlayer,
    isForeground: MutableState<Boolean>,
    pendingAutoAdvanceVideoUri: MutableState<String?>,
    pendingAutoAdvanceFromPage: MutableState<Int?>,
    scope: CoroutineScope,
    autoScrollJob: MutableState<Job?>
) {
    if (!canAutoAdvance) return
    if (pagerState.isScrollInProgress) return
    if (suppressVideoPlayback) return

    if (!isForeground.value) return

    // Acts only while the pending page and video URL still match what is shown; a mismatch clears
    // both pending values so the stale request cannot fire later.
    val pendingUri = pendingAutoAdvanceVideoUri.value ?: return
    val expectedPage = pendingAutoAdvanceFromPage.value
    if (expectedPage == null || pagerState.currentPage != expectedPage) {
        pendingAutoAdvanceVideoUri.value = null
        pendingAutoAdvanceFromPage.value = null
        return
    }
    val currentVideo = currentItem as? HomeBanner.NetworkVideoBanner
    if (currentVideo?.url != pendingUri) {
        pendingAutoAdvanceVideoUri.value = null
        pendingAutoAdvanceFromPage.value = null
        return
    }

    // With one page there is nowhere to go, so the request is cleared and the video restarts from
    // the beginning.
    if (pages.size > 1) {
        goToNext(pagerState, pages, scope, autoScrollJob)
    } else {
        pendingAutoAdvanceVideoUri.value = null
        pendingAutoAdvanceFromPage.value = null
        sharedPlayer.seekTo(0L)
        sharedPlayer.playWhenReady = true
    }
}

internal suspend fun autoAdvanceAfterDelay(
    pages: List<HomeBanner>,
    canAutoAdvance: Boolean,
    pagerState: PagerState,
    suppressVideoPlayback: Boolean,
    currentItem: HomeBanner?,
    isForeground: MutableState<Boolean>,
    playbackFailedVideoUri: MutableState<String?>,
    scope: CoroutineScope,
    autoScrollJob: MutableState<Job?>
) {
    if (pages.size <= 1) return
    if (!canAutoAdvance) return
    if (pagerState.isScrollInProgress) return
    if (suppressVideoPlayback) return

    if (!isForeground.value) return

    val playbackFailed = currentItem is HomeBanner.NetworkVideoBanner &&
        playbackFailedVideoUri.value == currentItem.url

    if (currentItem == null) return

    // Images wait 3000 ms; a video waits only if its URL is the recorded failed one, otherwise
    // this returns without advancing.
    val delayMs = when (currentItem) {
        is HomeBanner.ImageBanner, is HomeBanner.NetworkImageBanner -> 3000L
        is HomeBanner.NetworkVideoBanner -> if (playbackFailed) 3000L else null
    } ?: return

    // The stableId is captured before the delay so a swipe during the wait can be detected.
    val targetStableId = currentItem.stableId
    delay(delayMs.coerceAtLeast(1L))

    val currentIndex = pagerState.currentPage
    // After the delay the shown item is re-read; if it changed or a scroll is running, the advance
    // is dropped so a page the user just chose is not skipped.
    val index = wrapIndex(currentIndex, pages.size)
    val item = pages.getOrNull(index)
    if (pagerState.isScrollInProgress) return
    if (item?.stableId != targetStableId) return
    goToNext(pagerState, pages, scope, autoScrollJob)
}

internal suspend fun scrollToPage(pagerState: PagerState, next: Int) {
    pagerState.animateScrollToPage(next)
}

/**
 * Starts a scroll to the page after the current one on scope, cancelling a scroll that is still
 * running. Past the last real page the pager lands on the trailing placeholder, which
 * wrapPagerAtEnds turns back into the first page.
 */
internal fun goToNext(
    pagerState: PagerState,
    pages: List<HomeBanner>,
    scope: CoroutineScope,
    autoScrollJob: MutableState<Job?>
) {
    if (pages.isEmpty()) return
    // Cancelling the previous job keeps only one scroll animation running.
    autoScrollJob.value?.cancel()
    autoScrollJob.value = scope.launch {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
