/*
 * Builds and installs the navigation graph. It runs the builder block against a new
 * NavGraphBuilder, adds each collected node to a NavGraph, and uses the start node's route as the
 * start destination.
 */
package com.nordadex.androidx.navigation.fragment

import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.appcompat.app.AppCompatActivity

class NavGraphInitializer(
    private val fragment: NavHostFragment,
    private val activity: AppCompatActivity,
    private val builder: NavGraphBuilder.() -> Unit
) : Runnable {
    override fun run() {
        val navController = fragment.navController

        val provider = navController.navigatorProvider
        val graphBuilder = NavGraphBuilder(
            activity,
            fragment.childFragmentManager, fragment.id, provider
        )
        // The block runs first because it registers the nodes and sets the start node read next.
        builder.invoke(graphBuilder)

        val startNode = graphBuilder.startNode
            ?: throw IllegalStateException("Start nav node must be set.")

        val navNavigator = provider.getNavigator(NavGraphNavigator::class.java)
        val navGraph = NavGraph(navNavigator)

        graphBuilder.nodes.forEach {
            navGraph.addDestination(it ?: return@forEach)
        }

        // getRoute throws if the start node's route was never set up.
        navGraph.setStartDestination(startNode.getRoute())
        navController.setGraph(navGraph, null)
    }
}
