/*
 * Configures a screen start by handing ScreenConfig a ScreenArgumentsBuilder to fill the route
 * arguments.
 */
package com.lormeren.video.business.rmbg

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination

class StartScreenAction(
    private val target: ScreenDestination<*>,
    private val from: String?,
    private val entry: String?
) : Function1<ScreenConfig, Unit> {
    override fun invoke(config: ScreenConfig) {
        // The arguments are positional: from fills feature_id and entry fills dayu_from.
        val composer = ScreenArgumentsBuilder(target, from, entry)
        config.configureState(composer)
    }
}
