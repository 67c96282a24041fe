/*
 * A function value that deletes every name in the collection from an
 * AnalyticsUserPropertiesBuilder, in iteration order; an empty collection changes nothing.
 */
package com.nordadex.konnect.analytics.core

/**
 * Removes user properties from a Collection.
 */
private class DeleteUserPropertiesCollection(
    private val names: Collection<String>
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        for (name in names) {
            setUserProperties.deleteProperty(name)
        }
    }
}
