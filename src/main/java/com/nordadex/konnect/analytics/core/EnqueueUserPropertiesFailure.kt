/*
 * Lazily builds the log message for user properties that failed to enqueue.
 */
package com.nordadex.konnect.analytics.core

private class EnqueueUserPropertiesFailure(
    private val properties: AnalyticsUserProperties
) : () -> String {

    override fun invoke(): String {
        return "Enqueue user properties failure: $properties"
    }
}
