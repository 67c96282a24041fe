/*
 * Wraps a native color-toning parameter object and exposes exposure, brilliance, natureSaturation
 * and hue as Float properties. Their getters and setters call JNI directly, and nothing is cached
 * or range-checked on the Kotlin side. The no-argument constructor creates a fresh native object,
 * and the Long constructor builds one from an existing handle. deepCopy combines nDeepCopy with
 * that second constructor.
 */
package com.nordadex.pixrendercore.params

class PEColorToningACParams : PEBaseParams {

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    var exposure: Float
        get() = nGetExposure(nativeInstance)
        set(value) {
            nSetExposure(nativeInstance, value)
        }

    var brilliance: Float
        get() = nGetBrilliance(nativeInstance)
        set(value) {
            nSetBrilliance(nativeInstance, value)
        }

    var natureSaturation: Float
        get() = nGetNatureSaturation(nativeInstance)
        set(value) {
            nSetNatureSaturation(nativeInstance, value)
        }

    var hue: Float
        get() = nGetHue(nativeInstance)
        set(value) {
            nSetHue(nativeInstance, value)
        }

    /**
     * The handle from nDeepCopy is passed to nRelease right after the new wrapper is built from
     * it, so only the handle returned by nCreateWithInstance lives on.
     */
    override fun deepCopy(withKey: Boolean): PEColorToningACParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val newParams = PEColorToningACParams(instance)
        nRelease(instance)
        return newParams
    }

    // ====================================================================================
    // native 方法区
    // ====================================================================================


    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nGetExposure(instance: Long): Float
    private external fun nGetBrilliance(instance: Long): Float
    private external fun nGetNatureSaturation(instance: Long): Float
    private external fun nGetHue(instance: Long): Float
    private external fun nSetExposure(instance: Long, value : Float)
    private external fun nSetNatureSaturation(instance: Long, value : Float)
    private external fun nSetBrilliance(instance: Long, value : Float)
    private external fun nSetHue(instance: Long, value : Float)
}
