/*
 * Navigates the DevilScreen's nav controller to MaterialEnvScreen.KEY when invoked; navigating is
 * its only side effect, and it returns Unit.
 */
package com.lormeren.video.business.devil

import com.lormeren.video.business.devil.materialenv.MaterialEnvScreen
import com.nordadex.androidx.navigation.fragment.FragmentNavigator.DefaultImpls as FragmentNavigatorDefaults

class DevilMaterialEnvNavAction(val screen: DevilScreen) : () -> Any? {
    override fun invoke(): Any? {
        FragmentNavigatorDefaults.navigate(screen.navController, MaterialEnvScreen.KEY)
        return Unit
    }
}
