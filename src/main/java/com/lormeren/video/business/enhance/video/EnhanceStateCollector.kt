/*
 * Reacts to enhance state changes on the video enhance screen. Failure with code 90024 opens the
 * member page, clears the stored failure and returns progress to Idle; other failures are only
 * logged. Success loads the enhanced video, switches to the Enhance tab with the right side
 * selected, resets progress and marks the current AI repair effect used. Canceled resets progress
 * and leaves the screen unless the type is AI_REPAIR. All other states are ignored.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.enhanceModelCode
import com.lormeren.video.composable.SelectedState
import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerProvider

class EnhanceStateCollector(
    private val screen: VideoEnhanceScreen,
) :
    FlowCollector<VideoEnhanceStateHolder.EnhanceState> {

    override suspend fun emit(value: VideoEnhanceStateHolder.EnhanceState) {
        when (value) {
            VideoEnhanceStateHolder.EnhanceState.Failure -> {
                LoggerProvider.logger().debug("VideoEnhance") {
                    "画质修复失败"
                }
                // Error 90024 sends the user to the subscription page
                if ((screen.enhanceStateHolder.lastFailureErrorCode == 90024)) {
                    // When activity is null the member page is skipped, but the failure is still
                    // cleared and progress reset below.
                    screen.activity?.let { activity ->
                        MtsubEntry.showMemberPage(
                            activity,
                            screen.navController,
                            0,
                            enhanceModelCode(
                                screen.enhanceStateHolder.enhanceType,
                                screen.isAiRepairPro
                            ),
                            if (screen.enhanceStateHolder.enhanceType == EnhanceType.AI_REPAIR) "101" else "100",
                            { confirmed -> VideoEnhanceConfirmCallback(screen).invoke(confirmed) }
                        )
                    }
                    screen.enhanceStateHolder.clearLastEnhanceFailure()
                    screen.enhanceStateHolder.loadingProgressState.value =
                        VideoEnhanceStateHolder.EnhanceState.Idle
                }
            }

            VideoEnhanceStateHolder.EnhanceState.Success -> {
                LoggerProvider.logger().debug("VideoEnhance") {
                    "画质修复完成"
                }
                // requireContext throws if the fragment is detached. The application context
                // outlives the fragment.
                val applicationContext = screen.requireContext().applicationContext
                screen.enhanceStateHolder.setEnhancedVideo(applicationContext)
                screen.enhanceStateHolder.switchBottomTabMode(VideoEnhanceStateHolder.BottomTabMode.Enhance)
                screen.enhanceStateHolder.selectedState.value = SelectedState.Right
                // Progress returns to Idle only after the video is loaded and the tab and
                // selection are switched.
                screen.enhanceStateHolder.loadingProgressState.value =
                    VideoEnhanceStateHolder.EnhanceState.Idle
                screen.aiRepairStateHolder.markCurrentEffectUsed()
            }

            VideoEnhanceStateHolder.EnhanceState.Canceled -> {
                screen.enhanceStateHolder.loadingProgressState.value =
                    VideoEnhanceStateHolder.EnhanceState.Idle
                LoggerProvider.logger().debug("VideoEnhance") {
                    "画质修复取消"
                }
                // AI_REPAIR stays on this screen after a cancel, while other types pop back to the
                // previous destination.
                if (screen.enhanceStateHolder.enhanceType != EnhanceType.AI_REPAIR) {
                    screen.navController.popBackStack()
                }
            }

            else -> Unit
        }
    }
}
