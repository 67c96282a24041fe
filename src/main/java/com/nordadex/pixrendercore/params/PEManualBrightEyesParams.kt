/*
 * Holds a native parameter object and exposes its radius and degree as Float properties that call
 * through JNI on every access. Reading back therefore returns whatever the native side kept, which
 * may differ from what was set.
 */
package com.nordadex.pixrendercore.params

class PEManualBrightEyesParams : PEBaseParams {
    constructor() : super() {
        this.nativeInstance = nCreate()
    }

    constructor(instance: Long) : super() {
        this.nativeInstance = nCreateWithInstance(instance)
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    private external fun nSetRadius(instance: Long, value: Float)
    private external fun nGetRadius(instance: Long): Float
    private external fun nSetDegree(instance: Long, value: Float)
    private external fun nGetDegree(instance: Long): Float

    var radius: Float
        get() = nGetRadius(nativeInstance)
        set(value) { nSetRadius(nativeInstance, value) }
    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) { nSetDegree(nativeInstance, value) }

    /**
     * nDeepCopy's handle is only temporary: the new wrapper gets its own from nCreateWithInstance,
     * and the temporary is released before returning.
     */
    override fun deepCopy(withKey: Boolean): PEManualBrightEyesParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEManualBrightEyesParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
