/*
 * Supplies the content of one home banner page, choosing a slide by the displayed HomeBanner
 * subtype and throwing for any other subtype. Image banners draw their drawable cropped to fill.
 * Network image and video banners first get a remembered visual-sync callback built from the pager
 * state, page index, items and visualState, then pass it to ImageBannerSlide or VideoBannerSlide.
 * Video slides also get the player and flags derived from currentIndex, the settled page,
 * isPlaying, isSelected and the title and subtitle states.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package com.lormeren.video.business.home

import androidx.compose.foundation.ExperimentalFoundationApi

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.google.android.exoplayer2.ExoPlayer

/**
 * pageIndex is compared with pagerState.settledPage and currentIndex to get the per-page flags.
 * bannerItem is only a remember key, while the slides draw the displayedItem argument.
 */
internal class BannerItemContent(
    val pagerState: PagerState,
    val pageIndex: Int,
    val bannerItem: HomeBanner,
    val visualState: MutableState<HomeBannerVisualState>,
    val player: ExoPlayer,
    val currentIndex: Int,
    val isPlaying: Boolean,
    val isSelected: State<Boolean>,
    val titleState: MutableState<String?>,
    val subtitleState: MutableState<String?>
) : Function3<HomeBanner, Composer, Int, Unit> {
    override fun invoke(displayedItem: HomeBanner, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller's flags carry nothing about displayedItem, the composer is asked
        // directly: 4 is recorded if the item changed since the last composition, 2 if it is the
        // same.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (composer.changed(displayedItem)) 4 else 2
        }
        // The body is skipped only when the flags under mask 0x13 equal 18, which needs the 2
        // written above for an unchanged item, and the composer allows skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        when (displayedItem) {
            is HomeBanner.ImageBanner -> {
                composer.startReplaceableGroup(-1600920667)
                val resId = displayedItem.drawableId
                composeWith(composer, 0) { Image(
                    painterResource(resId),
                    null,
                    Modifier.fillMaxSize(1.0f),
                    contentScale = ContentScale.Crop,
                ) }
                composer.endReplaceableGroup()
            }

            is HomeBanner.NetworkImageBanner -> {
                composer.startReplaceableGroup(-1600458736)
                // True only once the pager has settled on this page: settledPage 3 with pageIndex
                // 3 gives true, and with pageIndex 4 gives false.
                val shouldPreload = pagerState.settledPage == pageIndex
                composer.startReplaceableGroup(-882904257)
                val changed1 = composer.changed(pagerState)
                val changed2 = composer.changed(pageIndex) or changed1
                // (dirty and 0xe) == 4 is the changed-item flag set above, so the callback is
                // rebuilt whenever displayedItem or any other captured input changes.
                val changed3 = composer.changed(bannerItem) or changed2 or
                    ((dirty and 0xe) == 4) or composer.changed(visualState)
                var cached = composer.rememberedValue()
                if (changed3 || cached === Composer.Empty) {
                    cached = BannerPageVisualSync(pagerState, pageIndex, bannerItem, displayedItem, visualState)
                    composer.updateRememberedValue(cached)
                }
                val onPageAction = cached as (HomeBannerVisualState) -> Unit
                composer.endReplaceableGroup()
                composeWith(composer, 0) { ImageBannerSlide(
                    displayedItem,
                    shouldPreload,
                    onPageAction
                ) }
                composer.endReplaceableGroup()
            }

            is HomeBanner.NetworkVideoBanner -> {
                composer.startReplaceableGroup(-1599802900)
                val videoUrl = displayedItem.url
                val coverUrl = displayedItem.thumbnailUrl
                // With currentIndex 1, settledPage 2 and pageIndex 2, isActiveVideo is false and
                // isVisibleVideo is true.
                val isActiveVideo = currentIndex == pageIndex
                val isVisibleVideo = pagerState.settledPage == pageIndex
                composer.startReplaceableGroup(-882873921)
                val changed4 = composer.changed(pagerState)
                val changed5 = composer.changed(pageIndex) or changed4
                val changed6 = composer.changed(bannerItem) or changed5 or
                    ((dirty and 0xe) == 4) or composer.changed(visualState)
                var cached2 = composer.rememberedValue()
                if (changed6 || cached2 === Composer.Empty) {
                    cached2 = BannerPageVisualSyncAlt(pagerState, pageIndex, bannerItem, displayedItem, visualState)
                    composer.updateRememberedValue(cached2)
                }
                val onPageAction2 = cached2 as (HomeBannerVisualState) -> Unit
                composer.endReplaceableGroup()
                val isProbablyProgressiveMp4 = isPlaying
                val shouldPlay = isSelected.value
                // Both flags compare a state's current value with this banner's url. Reading them
                // here makes the page recompose when either state changes.
                val requestedKey = (titleState.value == videoUrl)
                val isProgressiveMp4 = (subtitleState.value == videoUrl)
                composeWith(composer, 0) { VideoBannerSlide(
                    player,
                    videoUrl,
                    coverUrl,
                    isActiveVideo,
                    isVisibleVideo,
                    onPageAction2,
                    isProbablyProgressiveMp4,
                    shouldPlay,
                    requestedKey,
                    isProgressiveMp4
                ) }
                composer.endReplaceableGroup()
            }

            else -> {
                // The empty group keeps the composer's groups balanced before the throw. Any
                // HomeBanner subtype other than the three above fails here.
                composer.startReplaceableGroup(-882927154)
                composer.endReplaceableGroup()
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
