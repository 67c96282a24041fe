package com.renvozo.webview.utils;

/**
 * Marker for the models that the JS bridge fills from JSON by reflection (Gson): implementers keep
 * their field names and a public no-argument constructor.
 */
public interface UnProguard {
}
