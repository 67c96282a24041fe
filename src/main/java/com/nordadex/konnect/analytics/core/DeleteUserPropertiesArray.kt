/*
 * A function value that deletes every name in the array from an AnalyticsUserPropertiesBuilder, in
 * array order.
 */
package com.nordadex.konnect.analytics.core

/**
 * Removes user properties from an array.
 */
private class DeleteUserPropertiesArray(
    private val names: Array<String>
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        for (name in names) {
            setUserProperties.deleteProperty(name)
        }
    }
}
