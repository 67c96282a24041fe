/*
 * Turns each state emitted by the watermark-removal flow into actions on the screen, reaching the
 * screen's state holder and navigation controller directly. Failure is only logged, and any state
 * other than Success, Failure or Canceled is ignored.
 */
package com.lormeren.video.business.rmwatermark.video

import com.lormeren.video.business.rmwatermark.video.VideoRemoveWatermarkStateHolder.State
import com.lormeren.video.composable.SelectedState
import kotlinx.coroutines.flow.FlowCollector
import logging.appLogger

class StateCollector(private val screen: VideoRemoveWatermarkScreen):FlowCollector<State>{
    override suspend fun emit(value: State) {
        when (value) {
            State.Success -> {
                appLogger().debug("VideoEnhance") { "remove watermark success" }

                screen.stateHolder.removeWatermarkVideo()
                screen.stateHolder.setSelectedState(SelectedState.Right)
                // Writing Idle closes the screen's loading dialog, whose visibility is derived
                // from this same state. An Idle emission reaching this collector falls into the
                // empty else branch.
                screen.stateHolder.loadingProgressState.value = State.Idle
                screen.stateHolder.analyseVideoConfirm()
            }

            State.Failure -> {
                appLogger().debug("VideoEnhance") { "remove watermark failure" }
            }

            State.Canceled -> {
                screen.stateHolder.loadingProgressState.value  = State.Idle
                appLogger().debug("VideoEnhance") { "remove watermark canceled" }
                screen.navController.popBackStack()
            }

            else -> {

            }
        }
    }

}
