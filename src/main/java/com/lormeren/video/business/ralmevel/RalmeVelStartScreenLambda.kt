package com.lormeren.video.business.ralmevel

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class RalmeVelStartScreenLambda(
    private val projectId: String?,
    private val fromSource: String,
) : (ScreenConfig) -> Unit {
    override fun invoke(screenConfig: ScreenConfig) {
        // Kind 0 of RalmeVelArgsLambda writes projectId and fromSource as encoded URL arguments.
        screenConfig.state { RalmeVelArgsLambda(projectId, fromSource, 0).invoke(this) }
    }
}
