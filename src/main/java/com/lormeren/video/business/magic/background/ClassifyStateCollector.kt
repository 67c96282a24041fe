/*
 * Reacts to each classify-image state for the screen. IDLE and PROGRESSING do nothing, FAILURE
 * shows a short network-failure toast, and FAILURE and SUCCESS both set the state back to IDLE.
 * That reset is what hides the classify loading dialog, because ClassifyingFlow maps every
 * non-IDLE state to true.
 */
package com.lormeren.video.business.magic.background

import android.widget.Toast
import com.lormeren.video.R
import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerProvider

@Suppress("UNCHECKED_CAST")
class ClassifyStateCollector(private val screen: MagicBackgroundScreen) :
    FlowCollector<MagicBackgroundStateHolder.AiGenerateState> {
    override suspend fun emit(value: MagicBackgroundStateHolder.AiGenerateState) {
        val state = value
        LoggerProvider.get().debug("MagicBackground") { "ClassifyImage state: $state" }
        when (state) {
            MagicBackgroundStateHolder.AiGenerateState.IDLE -> {}
            MagicBackgroundStateHolder.AiGenerateState.PROGRESSING -> {}
            MagicBackgroundStateHolder.AiGenerateState.FAILURE -> {
                // The screen launches this collector on Dispatchers.Main, so the toast is created
                // on the main thread.
                Toast.makeText(screen.context, R.string.gen_ai_toast_network_failure, Toast.LENGTH_SHORT).show()
                // Reset to the default state
                screen.stateHolder.updateClassifyImageState(MagicBackgroundStateHolder.AiGenerateState.IDLE)
            }

            MagicBackgroundStateHolder.AiGenerateState.SUCCESS -> {
                // Reset to the default state
                screen.stateHolder.updateClassifyImageState(MagicBackgroundStateHolder.AiGenerateState.IDLE)
            }
        }
    }
}
