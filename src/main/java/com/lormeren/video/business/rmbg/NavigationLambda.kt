/*
 * Picks a navigation callback by id. Id 0 sets the screen config to the remove-background route,
 * with an inclusive pop-up.
 */
package com.lormeren.video.business.rmbg

import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig

internal class NavigationLambda(
    private val id: Int,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (id) {
        0 -> {
            val config = arg as ScreenConfig
            config.setNode(RemoveBgScreen.route, PopUpToInclusive)
            Unit
        }

        else -> {
            // For any other id, the argument must be a Boolean or the cast throws. Its value is
            // otherwise unused, and Unit is returned.
            arg as Boolean
            Unit
        }
    }

}
