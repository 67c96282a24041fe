/*
 * Builds a dialog destination. The arguments come from the dialog's configure run against a
 * NavArgumentsBuilder. The constructor copies the background flags and the four animations from
 * the shared defaults, with a dialog value replacing a default only when it is set. build goes
 * through buildOptions, which attaches both results to the route built by buildRoute.
 */
package com.nordadex.androidx.navigation.fragment.dialog

import androidx.navigation.AnimBuilder
import app.navigation.args.NavArgumentsBuilder
import com.nordadex.androidx.navigation.fragment.NavDestinationBuilder
import kotlin.reflect.KClass

class DialogDestination(
    navigator: DialogNavigator,
    dialog: DialogDestination2<out Dialog>,
    dialogClass: KClass<out Dialog>
) : NavDestinationBuilder<Dialog, DialogNavigator.Destination>(
    navigator,
    dialog,
    dialogClass,
    NavArgumentsBuilder().apply {
        /**
         * Runs inside the superclass constructor call, so the arguments exist before this class's
         * init runs.
         */
        with(dialog) { configure() }
    }.arguments
) {

    companion object {
        /**
         * One instance shared by every DialogDestination, so changing it affects destinations
         * built afterwards.
         */
        val defaults = DialogNavigatorState()
    }

    val dialogOptions: DialogFlags
    val transitionOptions: AnimBuilder

    init {
        // Flags start from the default background, marked as set.
        val flags = DialogFlags()
        val defaultFlags = defaults.flags
        flags.visible = defaultFlags.visible
        // dismissed serves as the "value was set" marker.
        flags.dismissed = true
        // Only values that were set replace the defaults.
        val dialogFlags = DialogFlags()
        if (dialogFlags.dismissed) {
            flags.visible = dialogFlags.visible
            flags.dismissed = true
        }
        dialogOptions = flags

        val anim = AnimBuilder()
        val defaultAnim = defaults.animBuilder
        // For example, if the default enter is 5 and the dialog's enter is -1, anim.enter stays 5.
        // If the dialog's enter is 7, it becomes 7.
        anim.enter = defaultAnim.enter
        anim.exit = defaultAnim.exit
        anim.popEnter = defaultAnim.popEnter
        anim.popExit = defaultAnim.popExit
        // -1 marks an animation that was not set.
        val dialogAnim = AnimBuilder()
        if (dialogAnim.enter != -1) {
            anim.enter = dialogAnim.enter
        }
        if (dialogAnim.exit != -1) {
            anim.exit = dialogAnim.exit
        }
        if (dialogAnim.popEnter != -1) {
            anim.popEnter = dialogAnim.popEnter
        }
        if (dialogAnim.popExit != -1) {
            anim.popExit = dialogAnim.popExit
        }
        transitionOptions = anim
    }


    override fun build(): DialogNavigator.Destination = buildOptions()

    // The flag and animation objects are assigned by reference, so every destination built from
    // this builder shares them.
    fun buildOptions(): DialogNavigator.Destination {
        return buildRoute().apply {
            backgroundBuilder = dialogOptions
            animBuilder = transitionOptions
        }
    }

}

/** The builder of a dialog destination, under the name the graph setup uses. */
typealias DialogBuilder = DialogDestination
