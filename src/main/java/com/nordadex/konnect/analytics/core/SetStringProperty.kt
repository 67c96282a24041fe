/*
 * A function value that stores one String under its name in the builder's stringProperties when
 * invoked.
 */
package com.nordadex.konnect.analytics.core

private class SetStringProperty(
    private val name: String,
    private val value: String
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        setUserProperties.stringProperties[name] = value
    }
}
