/*
 * A function value that stores one Double under its name in the builder's doubleProperties when
 * invoked.
 */
package com.nordadex.konnect.analytics.core

private class SetDoubleProperty(
    private val name: String,
    private val value: Double
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        setUserProperties.doubleProperties[name] = value
    }
}
