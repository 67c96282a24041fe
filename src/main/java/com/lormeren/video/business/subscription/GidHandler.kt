package com.lormeren.video.business.subscription

/**
 * Holds an app gid getter and setters for the SDK and the app.
 */
class GidHandler(
    private val appGidGetter: () -> String,
    private val sdkGidSetter: (String) -> Unit,
    private val appGidSetter: (String) -> Unit
) {
    private val lock = Any()
}
