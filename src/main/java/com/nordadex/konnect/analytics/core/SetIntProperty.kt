/*
 * A function value that stores one Int under its name in the builder's intProperties when invoked.
 */
package com.nordadex.konnect.analytics.core

private class SetIntProperty(
    private val name: String,
    private val value: Int
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        setUserProperties.intProperties[name] = value
    }
}
