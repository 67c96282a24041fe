/*
 * Immutable analytics event: a name plus one read-only map of parameters for each value type, with
 * no null values.
 */
package com.nordadex.konnect.analytics.core

data class AnalyticsEvent(
    val name: String,
    val stringParams: Map<String, String>,
    val booleanParams: Map<String, Boolean>,
    val intParams: Map<String, Int>,
    val longParams: Map<String, Long>,
    val floatParams: Map<String, Float>,
    val doubleParams: Map<String, Double>,
) : AnalyticsMarker
