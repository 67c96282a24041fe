/*
 * Navigates the DevilScreen's nav controller to LanguageScreen.ROUTE when invoked; navigating is
 * its only side effect, and it returns Unit.
 */
package com.lormeren.video.business.devil

import com.lormeren.video.business.devil.language.LanguageScreen
import com.nordadex.androidx.navigation.fragment.FragmentNavigator.DefaultImpls as FragmentNavigatorDefaults

class DevilLanguageNavAction(val screen: DevilScreen) : () -> Any? {
    override fun invoke(): Any? {
        FragmentNavigatorDefaults.navigate(screen.navController, LanguageScreen.ROUTE)
        return Unit
    }
}
