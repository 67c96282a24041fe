/*
 * Sets EnhanceArguments on the screen config from the captured values, then passes the same config
 * on to the wrapped action.
 */
package com.lormeren.video.business.enhance.video

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

internal class StartScreenAction(
    private val screenAction: EmptyScreenAction,
    private val icon: String?,
    private val targetType: String?,
    private val memeId: String?,
    private val withMemeId: Boolean,
) : (ScreenConfig) -> Unit {
    override fun invoke(p1: ScreenConfig) {
        p1.configureState(EnhanceArguments(icon, targetType, memeId, withMemeId))
        screenAction.invoke(p1)
    }
}
