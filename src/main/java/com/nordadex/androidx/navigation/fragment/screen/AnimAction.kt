/*
 * Copies the enter, exit, popEnter and popExit animation ids from the config's animBuilder onto
 * the AnimBuilder it is invoked with.
 */
package com.nordadex.androidx.navigation.fragment.screen

import androidx.navigation.AnimBuilder

class AnimAction(val config: ScreenConfig) : Function1<AnimBuilder, Unit> {
    override fun invoke(anim: AnimBuilder) {
        anim.enter = config.animBuilder.enter
        anim.exit = config.animBuilder.exit
        anim.popEnter = config.animBuilder.popEnter
        anim.popExit = config.animBuilder.popExit
    }
}
