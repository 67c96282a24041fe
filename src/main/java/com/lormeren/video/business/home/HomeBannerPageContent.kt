/*
 * Renders one page of the home banner pager and is used as the pager's page-content lambda. It
 * picks the banner for the page number and wraps it in a full-size clickable box that forwards the
 * banner's jump link. It then crossfades a BannerItemContent in whenever the picked banner
 * changes. Player, pager and playback states are fixed at construction, so every page drawn by one
 * instance shares them.
 */
package com.lormeren.video.business.home

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import com.google.android.exoplayer2.ExoPlayer

/**
 * Lambda wrapper for HorizontalPager's pageContent.
 */
@OptIn(ExperimentalFoundationApi::class)
class HomeBannerPageContent(
    val bannerItems: List<HomeBanner>,
    val onBannerClick: (String) -> Unit,
    val playbackState: MutableState<HomeBannerStartupState>,
    val pagerState: PagerState,
    val banner: HomeBanner,
    val visualState: MutableState<HomeBannerVisualState>,
    val player: ExoPlayer,
    val pageIndex: Int,
    val isPageActive: Boolean,
    val isVideoReady: State<Boolean>,
    val currentVideoUrl: MutableState<String?>,
    val errorVideoUrl: MutableState<String?>
) {
    /**
     * Only page is read; pagerScope is accepted to match the pager's content signature and is not
     * used.
     */
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // wrapIndex turns the pager's page number into a list position using the banner count, and
        // that position is used to index bannerItems.
        val banner = bannerItems[wrapIndex(page, bannerItems.size)]

        // Clicks are enabled only once playbackState reports the content as shown and the jump
        // link is non-null and non-blank, so onBannerClick never gets a blank link.
        val bannerMediaModifier = Modifier
            .fillMaxSize(1f)
            .clickable(
                onClick = {
                    banner.jumpLink?.let { onBannerClick(it) }
                },
                enabled = playbackState.value.contentShown &&
                        banner.jumpLink?.isNotBlank() == true
            )

        Box(modifier = bannerMediaModifier) {
            // A 300 ms fade runs each time the banner picked for this page changes; the incoming
            // banner reaches BannerItemContent as targetBanner.
            Crossfade(
                targetState = banner,
                animationSpec = tween(300),
                label = "home_banner_material"
            ) { targetBanner ->
                BannerItemContent(
                    pagerState = pagerState,
                    pageIndex = page,
                    bannerItem = this@HomeBannerPageContent.banner,
                    visualState = visualState,
                    player = player,
                    currentIndex = pageIndex,
                    isPlaying = isPageActive,
                    isSelected = isVideoReady,
                    titleState = currentVideoUrl,
                    subtitleState = errorVideoUrl
                ).invoke(targetBanner, currentComposer, 0)
            }
        }
    }
}
