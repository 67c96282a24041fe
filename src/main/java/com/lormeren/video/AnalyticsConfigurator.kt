/*
 * Chooses its behaviour from the kind fixed at construction. Kind 0 treats the argument as an
 * AnalyticsConfig, installs two trackers and enables it.
 */
package com.lormeren.video

import app.analytics2.AnalyticsConfig
import com.lormeren.video.analytics.TeemoAnalyticsSink
import com.nordadex.konnect.analytics.firebase.FirebaseAnalyticsEngine

class AnalyticsConfigurator(private val kind: Int) : Function1<Any, Unit> {
    override fun invoke(it: Any) {
        when (kind) {
            0 -> {
                // A kind-0 caller must pass an AnalyticsConfig, or this cast throws
                // ClassCastException.
                val config = it as AnalyticsConfig
                config.trackers = listOf(FirebaseAnalyticsEngine(), TeemoAnalyticsSink())
                config.enabled = true
            }
            else -> {
                val enabled = it as Boolean
            }
        }
    }
}
