/*
 * Holds getter and setter callbacks for a gid value, plus an object to lock on.
 */
package com.lormeren.video.business.subscription

class GidHandler(
    val appGidGetter: () -> String,
    val sdkGidSetter: (String) -> Unit,
    val appGidSetter: (String?) -> Unit
) {
    val lock = Any()
}
