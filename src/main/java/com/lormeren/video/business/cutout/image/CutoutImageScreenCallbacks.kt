package com.lormeren.video.business.cutout.image

import analytics.getAnalytics
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumNavigator
import com.lormeren.video.business.enhance.guide.AiRepairGuideOption
import com.lormeren.video.business.enhance.guide.AiRepairGuideScreen
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.enhance.guide.TargetTypeEventLogger
import com.lormeren.video.business.enhance.video.VideoEnhanceScreen

/**
 * Option choice of a guide screen, chosen by kind; kind 1 (the AI repair guide's action button)
 * makes AI repair the enhance type, logs the chosen level and opens the album for a photo or
 * video to repair, passing whether the pro level was chosen.
 */
class CutoutImageScreenCallbacks(
    private val screen: AiRepairGuideScreen,
    private val kind: Int,
) : (AiRepairGuideOption) -> Unit {
    override fun invoke(option: AiRepairGuideOption) {
        val isPro = option == AiRepairGuideOption.Pro
        screen.stateHolder.value.setSelectedType(EnhanceType.AI_REPAIR)
        AppContextHolder.getAnalytics().logEvent("airepair_homepage_click", TargetTypeEventLogger(isPro))
        AlbumNavigator.navigateToAlbum(
            screen.navController,
            screen.requireContext().getString(R.string.all_photos),
            VideoEnhanceScreen.route,
            null,
            null,
            null,
            arrayOf("gif", "webp"),
            EnhanceType.AI_REPAIR.featureId,
            false,
            screen.lazyTarget.value as String?,
            null,
            null,
            0,
            false,
            isPro,
            AiRepairGuideScreen.ROUTE,
            0
        )
    }
}
