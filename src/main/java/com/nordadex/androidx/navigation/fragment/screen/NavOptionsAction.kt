/*
 * Fills a NavOptionsBuilder from a ScreenConfig: a popUpTo on the target node, if one is set, plus
 * the config's animations.
 */
package com.nordadex.androidx.navigation.fragment.screen

import androidx.navigation.NavOptionsBuilder

class NavOptionsAction(val config: ScreenConfig) : Function1<NavOptionsBuilder, Unit> {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        val node = config.targetNode
        if (node != null) {
            navOptionsBuilder.popUpTo(node.getRoute()) {
                inclusive = config.navOptions.inclusive
                saveState = config.navOptions.saveState
            }
        }
        // Always false, so these options never ask to restore a saved back stack.
        navOptionsBuilder.restoreState = false
        navOptionsBuilder.anim(AnimAction(config))
    }
}
