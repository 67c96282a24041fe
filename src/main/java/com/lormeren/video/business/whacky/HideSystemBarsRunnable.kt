/*
 * When run, sets the status and navigation bars to non-light appearance, but only if the view's
 * context is itself an Activity with a non-null window; otherwise it does nothing.
 */
package com.lormeren.video.business.whacky

import android.app.Activity
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

class HideSystemBarsRunnable(val view: View) : Runnable {
    override fun run() {
        val activity = view.context as? Activity
        if (activity != null) {
            val window = activity.window
            if (window != null) {
                val controller = WindowInsetsControllerCompat(window, view)
                controller.isAppearanceLightStatusBars = false
                controller.isAppearanceLightNavigationBars = false
            }
        }
    }
}
