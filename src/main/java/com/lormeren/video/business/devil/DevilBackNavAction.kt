/*
 * Navigates the given DevilScreen's nav controller to the CreditScreen route when invoked, then
 * returns Unit.
 */
package com.lormeren.video.business.devil

import com.nordadex.androidx.navigation.fragment.FragmentNavigator.DefaultImpls as FragmentNavigatorDefaults
import app.credit.CreditScreen

class DevilBackNavAction(val screen: DevilScreen) : () -> Any? {
    override fun invoke(): Any? {
        FragmentNavigatorDefaults.navigate(screen.navController, CreditScreen.route)
        return Unit
    }
}
