/*
 * Registers the two screens of the web activity's navigation graph: first the router screen, which
 * becomes the start node, then the web screen. Each screen is built with the screen navigator
 * taken from the builder's provider and then added as a node.
 */
package com.lormeren.video.business.web

import com.nordadex.androidx.navigation.fragment.NavGraphBuilder
import com.nordadex.androidx.navigation.fragment.screen.ScreenBuilder
import com.nordadex.androidx.navigation.fragment.screen.ScreenNavigator

class ScreenRegistrar : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {
        with(builder) {
            val routerKey = WebViewActivity.RouterScreen.routerKey
            val routerScreen = ScreenBuilder(
                provider.getNavigator(ScreenNavigator::class.java), routerKey, WebViewActivity.RouterScreen::class
            )
            routerScreen.keepState = true
            // Keeps the single-start rule: registering onto a graph that already has a start node
            // throws.
            if (startNode != null) {
                throw UnsupportedOperationException("There must be only one start screen: current = $startNode")
            }
            startNode = routerKey
            addNode(routerScreen.build())

            val webDestination = WebScreen.destination
            val webScreen = ScreenBuilder(
                provider.getNavigator(ScreenNavigator::class.java), webDestination, WebScreen::class
            )
            // The web screen claims the start node only if its builder reports keepState, and the
            // same single-start guard applies then.
            if (webScreen.keepState) {
                if (startNode != null) {
                    throw UnsupportedOperationException("There must be only one start screen: current = $startNode")
                }
                startNode = webDestination
            }
            addNode(webScreen.build())
        }
    }

}
