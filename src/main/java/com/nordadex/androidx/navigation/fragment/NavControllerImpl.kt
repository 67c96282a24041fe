/*
 * Implements FragmentNavigator on top of a NavController by turning typed NavPath destinations
 * into concrete route strings and navigating to them. Screen calls first check that the route
 * exists in the graph and belongs to ScreenNavigator. They then fill the route from the config's
 * parameters with resolveRoute and pass the ScreenConfig's options and extras along. Every
 * destination passed in must already have its route set up, since getRoute throws otherwise.
 */
package com.nordadex.androidx.navigation.fragment

import android.annotation.SuppressLint
import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.navOptions
import com.nordadex.androidx.navigation.fragment.dialog.BaseDialogFragment
import com.nordadex.androidx.navigation.fragment.dialog.DialogDestination2
import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigator
import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigatorConfig
import com.nordadex.androidx.navigation.fragment.dialog.DialogResponse
import com.nordadex.androidx.navigation.fragment.screen.NavOptionsAction
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.androidx.navigation.fragment.screen.ScreenFragment
import com.nordadex.androidx.navigation.fragment.screen.ScreenNavigator
import com.nordadex.androidx.navigation.fragment.screen.ScreenResponse

/**
 * RestrictedApi is suppressed for the back stack reads.
 */
@SuppressLint("RestrictedApi")
class NavControllerImpl(
    private val navController: NavController
) : FragmentNavigator {

    /**
     * Snapshot of the top back stack entry, taken once when this object is created; later
     * navigation does not update it.
     */
    val backStackEntry = navController.currentBackStack.value.lastOrNull()

    override fun openScreen(screen: ScreenDestination<*>) {
        // With inclusive false, a true result means an entry with this route was already on the
        // stack and the entries above it were popped, so nothing new is pushed.
        if (!navController.popBackStack(screen.getRoute(), false)) {
            openScreenWithCallback(screen as ScreenDestination<out ScreenFragment>) {}
        }
    }

    override fun openScreenWithCallback(
        screen: ScreenDestination<out ScreenFragment>,
        builder: ScreenConfig.() -> Unit
    ) {
        val config = ScreenConfig()
        builder(config)

        val graph = navController.graph
        val route = screen.getRoute()
        // The lookup uses the route stored on the destination, so an unregistered destination
        // fails here before any navigation happens.
        val matchingDest = graph.findNode(route)
        if (matchingDest == null) {
            throw IllegalArgumentException("No destination for $route was found in $graph")
        }

        if (matchingDest !is ScreenNavigator.Destination) {
            throw IllegalArgumentException("startScene() only support scene destination.")
        }

        val routePath = resolveRoute(screen, config.stateBuilder.params)
        navController.navigate(
            routePath,
            navOptions(NavOptionsAction(config)), ScreenNavigator.Extras(config.sharedElements, config.animBuilder)
        )
    }

    override fun showScreen(
        screen: ScreenDestination<out ScreenFragment>,
        builder: ScreenConfig.() -> Unit
    ): ScreenResponse? {
        // Captured before navigating, so the response is tied to the entry that opened the screen.
        // If the back stack is empty, null is returned and nothing is opened.
        val upstreamEntry = navController.currentBackStack.value.lastOrNull() ?: return null
        val config = ScreenConfig()
        builder(config)

        val graph = navController.graph
        val route = screen.getRoute()
        val matchingDest = graph.findNode(route)
        if (matchingDest == null) {
            throw IllegalArgumentException("No destination for $route was found in $graph")
        }

        if (matchingDest !is ScreenNavigator.Destination) {
            throw IllegalArgumentException("startScene() only support scene destination.")
        }

        val routePath = resolveRoute(screen, config.stateBuilder.params)
        navController.navigate(
            routePath,
            navOptions(NavOptionsAction(config)), ScreenNavigator.Extras(config.sharedElements, config.animBuilder)
        )
        return ScreenResponse(navController, upstreamEntry)
    }

    override fun hideScreen(screen: ScreenDestination<*>) {
        // The inclusive pop removes the screen's own entry and everything above it; if no entry
        // has this route, nothing is popped.
        navController.popBackStack(screen.getRoute(), true)
    }

    override fun popBackStack() {
        navController.popBackStack()
    }

    override fun <T> setResult(result: T) {
        // Stores the result under a fixed key in the previous entry's saved state; if there is no
        // previous entry, the call does nothing.
        navController.previousBackStackEntry?.savedStateHandle?.set("jump_to_google_review", result)
    }

    override fun currentDialogs(): NavPath<out NavFragment>? {
        val dialogEntries = navController.currentBackStack.value
        // With fewer than two entries there is nothing at index 1, so null is returned. Otherwise
        // the second entry's route is wrapped in a new PathDestination, and the !! throws if that
        // entry's destination has no route.
        if (dialogEntries.size < 2) {
            return null
        }

        val currentDialog = dialogEntries[1]
        val node = currentDialog.destination
        val route = node.route!!
        val destination = PathDestination(route)
        destination.setup(route)
        return destination
    }

    override fun showDialog(
        dialog: DialogDestination2<out BaseDialogFragment>, builder: DialogNavigatorConfig.() -> Unit
    ): DialogResponse? {
        val upstreamEntry = navController.currentBackStack.value.lastOrNull() ?: return null
        val config = DialogNavigatorConfig()
        builder(config)
        val routePath = resolveRoute(dialog, config.backStack.params)
        val navOptions = navOptions { restoreState = false }
        navController.navigate(routePath, navOptions, DialogNavigator.DialogNavigatorExtras(config.enabled, config.flags, config.animBuilder))
        // The response follows the dialog's own entry, where the dialog stores its results.
        return DialogResponse(navController, navController.currentBackStack.value.last())
    }

    class PathDestination(path: String) : NavPath<NavFragment>(path)

    companion object {
        // Rebuilds the route from its base path, filling each query parameter with the given argument value.
        private fun resolveRoute(
            destination: NavPath<*>,
            args: Map<String, Any?>
        ): String {
            var basePath = destination.path
            var finalPath = destination.getRoute()

            // A destination built without arguments has a route equal to its path, so the route is
            // returned unchanged.
            if (basePath == finalPath) {
                return finalPath
            }

            val pathWithArgs = "$basePath/"
            // When the route does not contain the path followed by a slash, substringAfter returns
            // the whole route, such as detail?id={id}&tab={tab}. Uri.parse still exposes id and
            // tab as query names in that order.
            val queryString = finalPath.substringAfter(pathWithArgs)
            val uri = Uri.parse(queryString)
            val destPathBuilt = StringBuilder(basePath)
            var argsPathAppended = false
            uri.queryParameterNames.forEach { name ->
                if (!argsPathAppended) {
                    argsPathAppended = true
                    destPathBuilt.append("?")
                } else {
                    destPathBuilt.append("&")
                }

                // Each name gets a separator even when its argument is missing. With args id=7 and
                // no tab, detail?id={id}&tab={tab} becomes detail?id=7&. A value that is not a
                // String makes this cast throw.
                val value = args[name] as String?
                if (value != null) {
                    destPathBuilt.append(name).append("=").append(Uri.encode(value))
                }
            }
            return destPathBuilt.toString()
        }
    }
}
