/*
 * Reacts to each AI generate state for the screen, and only SUCCESS has an effect: it opens the
 * magic save screen and then sets the state back to IDLE. FAILURE is left in place for the
 * screen's failure dialog.
 */
package com.lormeren.video.business.magic.background

import com.lormeren.video.business.magic.save.MagicSaveScreen
import com.lormeren.video.business.magic.save.StartScreenLambda
import com.lormeren.video.business.subscription.SubAnalyticsSource
import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerProvider

@Suppress("UNCHECKED_CAST")
class GenerateStateCollector(private val screen: MagicBackgroundScreen) :
    FlowCollector<MagicBackgroundStateHolder.AiGenerateState> {
    override suspend fun emit(value: MagicBackgroundStateHolder.AiGenerateState) {
        val state = value
        LoggerProvider.get().debug("MagicBackground") { "AI generate state: $state" }
        when (state) {
            MagicBackgroundStateHolder.AiGenerateState.IDLE -> {}
            MagicBackgroundStateHolder.AiGenerateState.PROGRESSING -> {}
            MagicBackgroundStateHolder.AiGenerateState.FAILURE -> {
            }

            MagicBackgroundStateHolder.AiGenerateState.SUCCESS -> {
                // Navigate to magic save screen
                val source = if (screen.stateHolder.useRecommended) {
                    // Two flags pick the number put into the analytics string. useRecommended wins
                    // with 2; otherwise useGenerateDescription gives 1, and neither gives 3. For
                    // example, useRecommended false with useGenerateDescription true yields 1.
                    2
                } else {
                    if (screen.stateHolder.useGenerateDescription) 1 else 3
                }
                // Navigation is requested before the reset below. That reset to IDLE also hides
                // the loading dialog, because GeneratingFlow maps IDLE to false.
                screen.navController.openScreenWithCallback(
                    MagicSaveScreen.ROUTE,
                    StartScreenLambda(
                        SubAnalyticsSource.MAGIC_BG,
                        "{\u667a\u80fd\u80cc\u666f:$source}"
                    )
                )

                // Reset to the default state
                screen.stateHolder.updateAiGenerateState(MagicBackgroundStateHolder.AiGenerateState.IDLE)
            }
        }
    }
}
