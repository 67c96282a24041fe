/*
 * On tap, records a home icon click tagged setting and then opens the settings screen, so tracking
 * always comes before navigation.
 */
package com.lormeren.video.business.home

import com.lormeren.video.business.settings.SettingsScreen
import com.nordadex.androidx.navigation.fragment.FragmentNavigator

class SettingsClickHandler(
    val holder: HomeScreenStateHolder,
    val navController: FragmentNavigator
) : Function0<Unit> {
    override fun invoke() {
        holder.trackDayuHomeIconClick("setting", null)
        navController.openScreen(SettingsScreen.ROUTE)
    }
}
