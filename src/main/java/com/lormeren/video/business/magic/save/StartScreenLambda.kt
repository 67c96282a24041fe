/*
 * Sets a ScreenConfig's state to a ScreenArgsFiller, so the screen being started receives the
 * source name and the text as arguments.
 */
package com.lormeren.video.business.magic.save

import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

class StartScreenLambda(
    private val source: SubAnalyticsSource?,
    private val text: String,
) : Function1<ScreenConfig, Unit> {
    override fun invoke(config: ScreenConfig) {
        config.state(
            ScreenArgsFiller(source, text),
        )
        return Unit
    }
}
