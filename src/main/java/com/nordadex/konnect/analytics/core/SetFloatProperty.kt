/*
 * A function value that stores one Float under its name in the builder's floatProperties when
 * invoked.
 */
package com.nordadex.konnect.analytics.core

private class SetFloatProperty(
    private val name: String,
    private val value: Float
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        setUserProperties.floatProperties[name] = value
    }
}
