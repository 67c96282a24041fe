/*
 * Wraps a native HSL color-edit record: selected color, hue, saturation, luminance, main and
 * feather range bounds, and edit order, each read and written through external calls. Unlike the
 * params classes it owns its handle directly. The constructor allocates the handle, and release
 * frees it and resets it to 0. finalize routes through release, so an object that was never
 * released explicitly is still freed when it is collected.
 */
package com.nordadex.pixrendercore.params

class PEAdjustHSLColorInfo {

    private external fun nCreate(): Long

    private external fun nRelease(instance: Long)

    private external fun nGetSelectedColor(instance: Long): String

    private external fun nSetSelectedColor(instance: Long, value: String)

    private external fun nGetHue(instance: Long): Int

    private external fun nSetHue(instance: Long, value: Int)

    private external fun nGetLuminance(instance: Long): Int

    private external fun nSetLuminance(instance: Long, value: Int)

    private external fun nGetMainRangeEnd(instance: Long): Int

    private external fun nSetMainRangeEnd(instance: Long, value: Int)

    private external fun nGetMainRangeStart(instance: Long): Int

    private external fun nSetMainRangeStart(instance: Long, value: Int)

    private external fun nGetSaturation(instance: Long): Int

    private external fun nSetSaturation(instance: Long, value: Int)

    private external fun nGetFeatherRangeEnd(instance: Long): Int

    private external fun nSetFeatherRangeEnd(instance: Long, value: Int)

    private external fun nGetFeatherRangeStart(instance: Long): Int

    private external fun nSetFeatherRangeStart(instance: Long, value: Int)

    private external fun nGetColorEditOrder(instance: Long): Int

    private external fun nSetColorEditOrder(instance: Long, value: Int)

    /**
     * A value of 0 means no native object is held; release sets this back to 0 after freeing.
     */
    var nativeInstance: Long = 0

    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Called by the JVM before collection; it delegates to release, so it frees nothing if release
     * already ran.
     */
    fun finalize() {
        release()
    }

    var selectedColor: String
        get() = nGetSelectedColor(nativeInstance)
        set(value) = nSetSelectedColor(nativeInstance, value)

    var hue: Int
        get() = nGetHue(nativeInstance)
        set(value) = nSetHue(nativeInstance, value)

    var luminance: Int
        get() = nGetLuminance(nativeInstance)
        set(value) = nSetLuminance(nativeInstance, value)

    var mainRangeEnd: Int
        get() = nGetMainRangeEnd(nativeInstance)
        set(value) = nSetMainRangeEnd(nativeInstance, value)

    var mainRangeStart: Int
        get() = nGetMainRangeStart(nativeInstance)
        set(value) = nSetMainRangeStart(nativeInstance, value)

    var saturation: Int
        get() = nGetSaturation(nativeInstance)
        set(value) = nSetSaturation(nativeInstance, value)

    var featherRangeEnd: Int
        get() = nGetFeatherRangeEnd(nativeInstance)
        set(value) = nSetFeatherRangeEnd(nativeInstance, value)

    var featherRangeStart: Int
        get() = nGetFeatherRangeStart(nativeInstance)
        set(value) = nSetFeatherRangeStart(nativeInstance, value)

    var colorEditOrder: Int
        get() = nGetColorEditOrder(nativeInstance)
        set(value) = nSetColorEditOrder(nativeInstance, value)

    /**
     * The zero check makes release idempotent. A second call, such as the one from finalize after
     * an explicit release, finds 0 and skips nRelease.
     */
    fun release() {
        if(nativeInstance != 0.toLong()){
            nRelease(nativeInstance)
            nativeInstance = 0
        }
    }

}
