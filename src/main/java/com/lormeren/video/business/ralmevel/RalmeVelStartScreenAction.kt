/*
 * Writes the project id and source into the UrlArgsBuilder that state supplies, using
 * RalmeVelArgsOrPaddingAction kind 0. After that, the caller's configure step runs on the same
 * config.
 */
package com.lormeren.video.business.ralmevel

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class RalmeVelStartScreenAction(
    private val projectId: String,
    private val fromSource: String,
    private val configure: (ScreenConfig) -> Unit,
) : (ScreenConfig) -> Unit {
    override fun invoke(screenConfig: ScreenConfig) {
        screenConfig.state { RalmeVelArgsOrPaddingAction(0, projectId, fromSource).invoke(this) }
        configure(screenConfig)
    }
}
