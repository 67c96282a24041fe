/*
 * Kind 0 makes a MagicSaveScreen's state holder retry. Any other kind navigates from a
 * SettingsScreen to AppOpsScreen, and both return Unit.
 */
package com.lormeren.video.business.magic.save

import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.settings.SettingsScreen
import com.nordadex.androidx.navigation.fragment.FragmentNavigator
import app.compose.actions.AppOpsScreen

class RetryOrNavigate(
    private val screen: BasicScreen,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                (screen as MagicSaveScreen)
                    .stateHolder
                    .retry()
                Unit
            }

            else -> {
                // Calls the interface's default navigate implementation directly, passing the
                // settings screen's nav controller as the receiver.
                FragmentNavigator.DefaultImpls.navigate(
                    (screen as SettingsScreen).navController,
                    AppOpsScreen,
                )
                Unit
            }
        }
}
