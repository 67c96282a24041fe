/*
 * The setter discards every value, and the getter always returns null.
 */
package com.telravel.sdk

/** Release noop 兼容的内部调试入口. */
object TelraVelDebug {
    @get:JvmStatic
    @set:JvmStatic
    var exportServerBaseUrl: String?
        get() = null
        set(value) {}
}
