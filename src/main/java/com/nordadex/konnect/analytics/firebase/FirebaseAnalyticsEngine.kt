/*
 * Sends analytics to Firebase. Each scalar log method sets a user property named by the call, with
 * the value turned into text. Only logObject logs a real event, and it copies the event's typed
 * maps into a Bundle. The FirebaseAnalytics instance is fetched lazily from AppContext.context on
 * first use, so that context must be set before any method here runs; PlatformInitializer sets it.
 */
package com.nordadex.konnect.analytics.firebase

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.nordadex.konnect.analytics.core.AnalyticsEvent
import com.nordadex.konnect.analytics.core.AnalyticsSink
import appcontext.AppContext

class FirebaseAnalyticsEngine : AnalyticsSink {
    private val firebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(AppContext.context) }

    override fun logCount(value: Int, name: String) {
        firebaseAnalytics.setUserProperty(name, value.toString())
    }

    override fun logEvent(name: String, value: String) {
        firebaseAnalytics.setUserProperty(name, value)
    }

    override fun logTimedEvent(value: Long, name: String) {
        firebaseAnalytics.setUserProperty(name, value.toString())
    }

    override fun logScreen(name: String) {
        // Passing null to setUserProperty clears the user property with this name.
        firebaseAnalytics.setUserProperty(name, null)
    }

    override fun logValue(name: String, value: Double) {
        firebaseAnalytics.setUserProperty(name, value.toString())
    }

    override fun logFlag(name: String, value: Boolean) {
        firebaseAnalytics.setUserProperty(name, value.toString())
    }

    override fun logFloat(value: Float, name: String) {
        firebaseAnalytics.setUserProperty(name, value.toString())
    }

    override fun logObject(event: AnalyticsEvent) {
        val bundle = Bundle().apply {
            event.booleanParams.forEach { this.putBoolean(it.key, it.value) }
            event.doubleParams.forEach { this.putDouble(it.key, it.value) }
            event.floatParams.forEach { this.putFloat(it.key, it.value) }
            event.intParams.forEach { this.putInt(it.key, it.value) }
            event.longParams.forEach { this.putLong(it.key, it.value) }
            // All maps share one Bundle, so a name used in two maps keeps only the last put, and a
            // string param wins over all the others.
            event.stringParams.forEach { this.putString(it.key, it.value) }
        }
        firebaseAnalytics.logEvent(event.name, bundle)
    }
}
