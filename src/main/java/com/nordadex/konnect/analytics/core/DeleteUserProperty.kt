/*
 * A function value that deletes one named user property from an AnalyticsUserPropertiesBuilder.
 */
package com.nordadex.konnect.analytics.core

private class DeleteUserProperty(
    private val name: String
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        setUserProperties.deleteProperty(name)
    }
}
