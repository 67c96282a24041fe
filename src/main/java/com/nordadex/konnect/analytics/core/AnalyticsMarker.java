package com.nordadex.konnect.analytics.core;

/**
 * Marker interface with no members, serving only as a type.
 */
public interface AnalyticsMarker {
}
