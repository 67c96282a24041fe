/*
 * Gives each screen fragment a navController that forwards dialog, screen, result and back-stack
 * calls to a NavControllerImpl. That NavControllerImpl wraps the fragment's androidx
 * NavController. The wrapper is made on first access and then reused.
 */
package com.nordadex.androidx.navigation.fragment.screen

import androidx.navigation.fragment.findNavController
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import com.nordadex.androidx.navigation.fragment.NavControllerImpl
import com.nordadex.androidx.navigation.fragment.NavFragment
import com.nordadex.androidx.navigation.fragment.NavPath
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2
import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigatorConfig
import com.nordadex.androidx.navigation.fragment.dialog.DialogResponse

abstract class ScreenFragment : NavFragment() {
    /**
     * Each FragmentNavigator method passes its arguments unchanged to controller and returns
     * whatever controller returns; the wrapper holds no state of its own.
     */
    inner class NavControllerWrapper(navController: NavControllerImpl) : FragmentNavigator {
        val controller = navController

        override fun currentDialogs(): NavPath<out NavFragment>? = controller.currentDialogs()

        override fun showDialog(
            dialog: DialogDestination2<out BaseDialogFragment>,
            builder: DialogNavigatorConfig.() -> Unit
        ): DialogResponse? {
            return controller.showDialog(dialog, builder)
        }

        override fun hideScreen(screen: ScreenNode<*>) {
            controller.hideScreen(screen)
        }

        override fun showScreen(
            screen: ScreenNode<out ScreenFragment>,
            builder: ScreenConfig.() -> Unit
        ): ScreenResponse? {
            return controller.showScreen(screen, builder)
        }

        override fun popBackStack() {
            controller.popBackStack()
        }

        override fun <T> setResult(o: T) {
            controller.setResult(o)
        }

        override fun openScreen(screen: ScreenNode<*>) {
            controller.openScreen(screen)
        }

        override fun openScreenWithCallback(screen: ScreenNode<out ScreenFragment>, builder: ScreenConfig.() -> Unit) {
            controller.openScreenWithCallback(screen, builder)
        }
    }

    /**
     * findNavController looks up the NavController of the host the fragment sits in, so this can
     * only run once the fragment is attached inside a NavHost; otherwise it throws
     * IllegalStateException.
     */
    private fun createNavController2(): NavControllerWrapper {
        return NavControllerWrapper(NavControllerImpl(findNavController()))
    }

    /**
     * lazy defers that lookup until navController is first read, since at field initialisation the
     * fragment is not yet attached.
     */
    private val navControllerDelegate = lazy { createNavController2() }

    override val navController: FragmentNavigator
        get() = navControllerDelegate.value
}
