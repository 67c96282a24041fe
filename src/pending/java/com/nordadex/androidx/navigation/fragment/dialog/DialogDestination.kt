package com.nordadex.androidx.navigation.fragment.dialog

import app.navigation.args.AnimBuilder
import app.navigation.args.NavArgumentsBuilder
import com.nordadex.androidx.navigation.fragment.NavDestinationBuilder
import kotlin.reflect.KClass

class DialogDestination(
    navigator: DialogNavigator,
    dialog: DialogRoute<out Dialog>,
    dialogClass: KClass<out Dialog>
) : NavDestinationBuilder<Dialog, DialogNavigator.Destination>(
    navigator,
    dialog,
    dialogClass,
    NavArgumentsBuilder().apply {
        /**
         * The route fills the arguments before the superclass is constructed.
         */
        dialog.buildArguments(this)
    }.arguments
) {

    private companion object {
        /**
         * One default state is shared by every destination built here.
         */
        val defaults = DialogNavigatorState()
    }

    val dialogOptions: DialogFlags
    val transitionOptions: AnimBuilder

    init {
        // Flags start from the default dim, with both flags marked as set.
        val flags = DialogFlags()
        val defaultFlags = defaults.flags
        flags.dimAmount = defaultFlags.dimAmount
        flags.isDimAmountSet = true
        flags.isBackgroundSet = true
        // Only values that were set replace the defaults.
        val dialogFlags = DialogFlags()
        if (dialogFlags.isDimAmountSet) {
            flags.dimAmount = dialogFlags.dimAmount
            flags.isDimAmountSet = true
        }
        if (dialogFlags.isBackgroundSet) {
            flags.isBackgroundSet = true
        }
        dialogOptions = flags

        // Animations start from the defaults, and set values in dialogAnim override them.
        val anim = AnimBuilder()
        val defaultAnim = defaults.animBuilder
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


    // The resolved flags and animations are attached to the destination that buildRoute returns.
    fun buildOptions(): DialogNavigator.Destination {
        return buildRoute().apply {
            backgroundBuilder = dialogOptions
            animBuilder = transitionOptions
        }
    }

}
