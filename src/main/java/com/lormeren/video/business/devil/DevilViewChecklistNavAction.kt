/*
 * Navigates the DevilScreen's nav controller to ViewChecklistScreen.route when invoked; navigating
 * is its only side effect, and it returns Unit.
 */
package com.lormeren.video.business.devil

import com.lormeren.video.business.devil.viewchecklist.ViewChecklistScreen
import com.nordadex.androidx.navigation.fragment.FragmentNavigator.DefaultImpls as FragmentNavigatorDefaults

class DevilViewChecklistNavAction(val screen: DevilScreen) : () -> Any? {
    override fun invoke(): Any? {
        FragmentNavigatorDefaults.navigate(screen.navController, ViewChecklistScreen.route)
        return Unit
    }
}
