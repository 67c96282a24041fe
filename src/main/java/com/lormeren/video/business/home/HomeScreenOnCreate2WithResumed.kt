/*
 * A no-argument callback that, when invoked, asks the screen's navController to show the forced
 * upgrade dialog route with a ForcedUpgradeShowDialog built from the held config.
 */
package com.lormeren.video.business.home

import com.lormeren.video.data.repository.ForcedUpgradeConfig
import com.lormeren.video.dialog.ForcedUpgradeDialog
import com.lormeren.video.dialog.ForcedUpgradeShowDialog

class HomeScreenOnCreate2WithResumed(
    private val screen: HomeScreen,
    private val config: ForcedUpgradeConfig
) : () -> Unit {
    override fun invoke() {
        screen.navController.showDialog(
            ForcedUpgradeDialog.ROUTE,
            ForcedUpgradeShowDialog(config)
        )
    }
}
