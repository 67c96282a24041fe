/*
 * Runs as a no-argument callback whose id picks the action: with id 0, owner must be a
 * SettingsScreen and the devil screen route is opened.
 */
package com.lormeren.video.business.settings

import com.lormeren.video.business.devil.DevilScreen

class SettingsCallback(val owner: Any, val id: Int) : () -> Any {
    override fun invoke(): Any {
        when (id) {
            0 -> return with(owner as SettingsScreen) {
                navController.openScreen(DevilScreen.route)
                Unit
            }
            else -> return "mtaigc cancel: ${owner as Exception}"
        }
    }
}
