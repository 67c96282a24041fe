/*
 * Routes one untyped result callback to one of two screens, chosen by the mode fixed at
 * construction. It casts both the screen and the result to the types that mode expects. A true
 * export result opens the save screen and then clears the exported flag. In any other mode, the
 * format state goes to the result screen's state holder to start saving.
 */
package com.lormeren.video.business.autoretouch

import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.ralmevel.RalmeVelResultScreen
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.showSaveScreen
import app.widget.listeners.MatrixValuesFactory

class AutoRetouchResultHandler(val screen: BasicScreen, val mode: Int) :
    Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        // Mode 0 handles the auto retouch export result, any other mode the fast clip save format
        when (mode) {
            0 -> {
                // The casts throw if the screen or result does not match the mode, including a
                // null result.
                val autoRetouchScreen = screen as AutoRetouchScreen
                val success = result as Boolean
                if (success) {
                    autoRetouchScreen.navController.showSaveScreen(
                        autoRetouchScreen.lifecycleScope,
                        screenFrom = null,
                        albumUris = null,
                        showEditMore = false,
                        onShowGoogleReview = MatrixValuesFactory(autoRetouchScreen, 1)
                    )
                    // This is cleared only after navigating. A false result leaves the flag as it
                    // was.
                    autoRetouchScreen.stateHolder.exportedEvent.value = false
                }
            }

            else -> {
                val ralmeVelResultScreen = screen as RalmeVelResultScreen
                val state = result as SelectFormatState
                // The screen's dayuFrom value is passed along unchanged with the chosen format.
                ralmeVelResultScreen.stateHolder.startSaving(
                    state,
                    ralmeVelResultScreen.dayuFrom
                )
            }
        }
    }
}
