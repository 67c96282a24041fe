/*
 * Lazily builds the log message for user properties that were enqueued successfully.
 */
package com.nordadex.konnect.analytics.core

private class EnqueueUserPropertiesSuccess(
    private val properties: AnalyticsUserProperties
) : () -> String {

    override fun invoke(): String {
        return "Enqueue user properties success: $properties"
    }
}
