/*
 * Handles each exit signal by logging it and popping the navigation back stack once, so every
 * emission pops again.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerProvider

class ExitCollector(
    private val screen: VideoEnhanceScreen,
) :
    FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        LoggerProvider.logger()
            .info("VideoEnhanceScreen") { "Exit" }
        screen.navController.popBackStack()
    }
}
