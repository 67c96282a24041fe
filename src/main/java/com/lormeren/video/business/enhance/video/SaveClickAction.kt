/*
 * Handles a save click by logging an sp_save_clip analytics event built from the screen's enhance
 * state, then exporting or steering the user toward membership. Export runs for previews or when
 * vipState is true. Otherwise a true subscribedState opens the member page and a false one shows
 * the share-to-export dialog. Both states are read at click time, so their values at that moment
 * decide the branch.
 */
package com.lormeren.video.business.enhance.video

import analytics.getAnalytics
import androidx.compose.runtime.State
import com.lormeren.video.analytics.ActionLogEvent
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.enhanceModelCode
import com.lormeren.video.business.subscription.showMemberPage

class SaveClickAction(
    private val screen: VideoEnhanceScreen,
    private val isPreview: Boolean,
    private val vipState: State<Boolean>,
    private val subscribedState: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val enhanceType = screen.enhanceStateHolder.enhanceType
        val isWhackyPlay = (enhanceType == EnhanceType.WhackyPlay)
        // WhackyPlay always reports as meme; every other type takes the mapped name of its feature
        // id.
        val featureName = if (isWhackyPlay) "meme" else FeatureNameMapper.mapFeatureName(screen.enhanceStateHolder.dayuFeatureId)
        val isEnhance = (featureName == "enhance")
        val effectValue =
            if (isEnhance) {
                // Effect codes exist only for the enhance feature, and unknown ids log null; for
                // example f_ultra_hd logs 100001, the same as f_enhance.
                when (screen.enhanceStateHolder.dayuFeatureId) {
                    "f_hd" -> "100000"
                    "f_enhance" -> "100001"
                    "f_enhance_auto" -> "100001"
                    "f_portrait_enhance" -> "100002"
                    "f_ai_4k" -> "100003"
                    "f_ultra_hd" -> "100001"
                    else -> null
                }
            } else if (featureName == "ai_repair") {
                if (screen.isAiRepairPro) "101002" else "101001"
            } else null
        getAnalytics().logEvent(
            "sp_save_clip", ActionLogEvent("save", screen.enhanceStateHolder.dayuFrom, featureName, effectValue,
                if (isWhackyPlay) screen.multiTaskId else null
            )
        )
        if (isPreview || vipState.value) {
            // Only AI repair exports carry an analytics value, built from the used effect beans.
            screen.enhanceStateHolder.export(screen,
                if (screen.enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR)
                    buildAnalyticsValue(screen.aiRepairStateHolder.usedEffectBeans)
                else
                    null
            )
        } else {
            if (subscribedState.value) {
                val isAiRepair = (screen.enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR)
                // With no activity attached, this branch does nothing.
                screen.activity?.let {
                    showMemberPage(it, screen.navController, 0,
                        enhanceModelCode(screen.enhanceStateHolder.enhanceType, screen.isAiRepairPro),
                        if (isAiRepair) "101" else "100")
                }
            } else {
                screen.subscriptionStateHolder.setShareToExportDialogVisibility(true)
            }
        }
    }

}
