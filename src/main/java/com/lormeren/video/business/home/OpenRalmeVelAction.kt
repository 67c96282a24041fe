/*
 * Opens the RalmeVel screen from the home page. It first records a function-icon click through the
 * state holder, then opens the route with a start callback marked as coming from the homepage.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.ralmevel.RalmeVelScreen
import com.lormeren.video.business.ralmevel.RalmeVelStartScreenLambda
import com.nordadex.androidx.navigation.fragment.FragmentNavigator

class OpenRalmeVelAction(
    val stateHolder: HomeScreenStateHolder,
    val navController: FragmentNavigator
) : Function0<Unit> {

    override operator fun invoke() {
        stateHolder.trackDayuHomeIconClick("function_icon", "aiclip")
        val startAction = RalmeVelStartScreenLambda(null, "homepage")
        navController.openScreenWithCallback(RalmeVelScreen.ROUTE, startAction)
    }
}
