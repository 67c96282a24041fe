/*
 * Immutable batch of user-property changes: per-type maps whose values may be null, plus a list of
 * property names to delete.
 */
package com.nordadex.konnect.analytics.core

data class AnalyticsUserProperties(
    val stringProperties: Map<String, String?>,
    val booleanProperties: Map<String, Boolean?>,
    val intProperties: Map<String, Int?>,
    val longProperties: Map<String, Long?>,
    val floatProperties: Map<String, Float?>,
    val doubleProperties: Map<String, Double?>,
    val deleteProperties: List<String>,
) : AnalyticsMarker
