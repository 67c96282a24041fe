/*
 * Wraps a native denoise parameter object by its handle and exposes a single Int strength through
 * a JNI getter and setter. deepCopy builds the copy natively and releases the temporary handle
 * from nDeepCopy after the wrapper is constructed.
 */
package com.nordadex.pixrendercore.params

/**
 * Denoise parameter rules
 */
class PERemoveColorDenoiseParams : PEBaseParams {
    constructor() : super() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    override fun deepCopy(withKey: Boolean): PERemoveColorDenoiseParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val copy = PERemoveColorDenoiseParams(instance)
        nRelease(instance)
        return copy
    }

    /**
     * denoiseStrength
     */
    var strength: Int
        get() = nGetStrength(nativeInstance)
        set(strength) {
            // The value is forwarded without bounds checking, so zero or negative strengths reach
            // native code unchanged.
            nSetStrength(nativeInstance, strength)
        }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nRelease(instance: Long)

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nSetStrength(instance: Long, strength: Int)

    private external fun nGetStrength(instance: Long): Int
}
