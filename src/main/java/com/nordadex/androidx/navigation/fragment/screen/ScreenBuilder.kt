/*
 * Builds the ScreenNavigator.Destination for one screen fragment class. The destination gets its
 * arguments from the screen node and a copy of the shared default animations.
 */
package com.nordadex.androidx.navigation.fragment.screen

import androidx.navigation.AnimBuilder
import app.navigation.args.NavArgumentsBuilder
import com.nordadex.androidx.navigation.fragment.NavDestinationBuilder
import kotlin.reflect.KClass

/**
 * The arguments come from running the screen's configure() on a fresh NavArgumentsBuilder, before
 * the superclass constructor runs.
 */
class ScreenBuilder constructor(
    navigator: ScreenNavigator,
    screen: ScreenNode<out ScreenFragment>,
    screenClass: KClass<out ScreenFragment>
) : NavDestinationBuilder<ScreenFragment, ScreenNavigator.Destination>(
    navigator, screen, screenClass, NavArgumentsBuilder().also { with(screen) { it.configure() } }.arguments
) {
    companion object {
        /**
         * One AnimDefaults instance is shared by every ScreenBuilder.
         */
        val defaultAnim = AnimDefaults()
    }

    // The four ids are copied once, at construction, so later changes to defaultAnim.anim don't
    // reach this builder.
    val anim = mergeAnim()

    var keepState: Boolean = false

    // Set by the graph setup on the one screen the graph starts at.
    var isStartDestination: Boolean = false

    private fun mergeAnim(): AnimBuilder {
        val anim = AnimBuilder()
        anim.enter = defaultAnim.anim.enter
        anim.exit = defaultAnim.anim.exit
        anim.popEnter = defaultAnim.anim.popEnter
        anim.popExit = defaultAnim.anim.popExit
        val local = AnimBuilder()
        if (local.enter != -1) {
            anim.enter = local.enter
        }
        if (local.exit != -1) {
            anim.exit = local.exit
        }
        if (local.popEnter != -1) {
            anim.popEnter = local.popEnter
        }
        if (local.popExit != -1) {
            anim.popExit = local.popExit
        }
        return anim
    }

    // The destination from buildRoute gets this builder's anim, which ScreenNavigator.navigate
    // falls back to when the call's Extras give -1.
    override fun build(): ScreenNavigator.Destination {
        return buildRoute().also {
            it.animBuilder = anim
        }
    }
}
