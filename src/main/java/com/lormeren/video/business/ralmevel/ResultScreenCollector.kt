/*
 * For each string emitted by openResultScreen, opens the result screen with a callback. It passes
 * the value, the screen's dayuFrom (empty when null), and a handler that forwards the returned
 * config to EraserNavigationAction2(1).
 */
package com.lormeren.video.business.ralmevel

import com.lormeren.video.business.eraser.EraserNavigationAction2
import kotlinx.coroutines.flow.FlowCollector

internal class ResultScreenCollector(
    private val thiz: RalmeVelScreen
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val dayuFrom = thiz.dayuFrom
        thiz.navController.openScreenWithCallback(
            RalmeVelResultScreen.route,
            RalmeVelStartScreenAction(
                value,
                dayuFrom.orEmpty(),
                { config -> EraserNavigationAction2(1).invoke(config) }
            ))
    }
}
