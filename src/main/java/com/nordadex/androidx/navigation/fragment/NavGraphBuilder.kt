/*
 * Collects the destinations and the start node for a graph, and registers the dialog and screen
 * navigators with the shared provider on creation.
 */
package com.nordadex.androidx.navigation.fragment

import androidx.fragment.app.FragmentManager
import androidx.navigation.NavigatorProvider
import androidx.appcompat.app.AppCompatActivity
import com.nordadex.androidx.navigation.fragment.dialog.DialogNavigator
import com.nordadex.androidx.navigation.fragment.screen.ScreenNavigator

class NavGraphBuilder(
    context: AppCompatActivity,
    fragmentManager: FragmentManager,
    resId: Int,
    val provider: NavigatorProvider
) {

    val nodes = ArrayList<FragmentNode>()

    /**
     * Must be set by the builder block before NavGraphInitializer finishes, which throws
     * otherwise.
     */
    var startNode: NavPath<*>? = null

    /**
     * Both navigators use the same activity, fragment manager and container id.
     */
    init {
        provider.addNavigator(
            "DialogNavigator",
            DialogNavigator(context, fragmentManager, resId)
        )

        provider.addNavigator(
            "ScreenNavigator",
            ScreenNavigator(context, fragmentManager, resId)
        )
    }

    fun addNode(node: FragmentNode) {
        nodes.add(node)
    }
}
