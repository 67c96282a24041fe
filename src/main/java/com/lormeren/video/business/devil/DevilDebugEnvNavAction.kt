/*
 * Navigates the DevilScreen's nav controller to DebugEnvScreen.key when invoked; navigating is its
 * only side effect, and it returns Unit.
 */
package com.lormeren.video.business.devil

import com.lormeren.video.business.devil.debugenv.DebugEnvScreen
import com.nordadex.androidx.navigation.fragment.FragmentNavigator.DefaultImpls as FragmentNavigatorDefaults

class DevilDebugEnvNavAction(val screen: DevilScreen) : () -> Any? {
    override fun invoke(): Any? {
        FragmentNavigatorDefaults.navigate(screen.navController, DebugEnvScreen.key)
        return Unit
    }
}
