/*
 * A function value that stores one Boolean under its name in the builder's booleanProperties when
 * invoked.
 */
package com.nordadex.konnect.analytics.core

private class SetBooleanProperty(
    private val name: String,
    private val value: Boolean
) : (AnalyticsUserPropertiesBuilder) -> Unit {

    override fun invoke(setUserProperties: AnalyticsUserPropertiesBuilder) {
        setUserProperties.booleanProperties[name] = value
    }
}
