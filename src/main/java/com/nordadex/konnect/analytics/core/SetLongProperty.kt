/*
 * A function value that stores one Long under its name in the builder's longProperties when
 * invoked.
 */
package com.nordadex.konnect.analytics.core

private class SetLongProperty(
    private val name: String,
    private val value: Long
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        setUserProperties.longProperties[name] = value
    }
}
