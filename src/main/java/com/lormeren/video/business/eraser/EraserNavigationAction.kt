/*
 * Runs a no-argument action chosen by kind: kind 0 opens the tutorials screen from the eraser
 * screen's nav controller, and any other kind logs a debug line and cancels a request callback.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.business.tutorials.StartScreenLambda
import com.lormeren.video.business.tutorials.TutorialsScreen
import com.renvozo.library.mtsubxml.api.RequestCallback
import com.renvozo.debug.Logger

class EraserNavigationAction(
    val payload: Any,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // The payload must match the kind; a mismatched payload throws ClassCastException at
            // the cast.
            0 -> {
                val screen = payload as EraserVideoScreen
                screen.navController.openScreenWithCallback(
                    TutorialsScreen,
                    StartScreenLambda("f_remover")
                )
            }
            else -> {
                val callBack = payload as RequestCallback<*>
                Logger.d("VipSubApiHelper", "checkGIDRightTransfer->onSubRequestComplete")
                callBack.onCancel()
            }
        }
    }
}
