/*
 * Holds a native parameter object with a Float degree and a Boolean isBPVersion flag. Both are
 * passed through JNI on every get and set, with no copy kept in Kotlin. A fresh object comes from
 * nCreate, and an existing handle goes through nCreateWithInstance.
 */
package com.nordadex.pixrendercore.params

class PEManualRemoveBlackEyesParams : PEBaseParams {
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

    private external fun nSetDegree(instance: Long, value: Float)
    private external fun nGetDegree(instance: Long): Float
    private external fun nSetIsBPVersion(instance: Long, value: Boolean)
    private external fun nGetIsBPVersion(instance: Long): Boolean

    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) { nSetDegree(nativeInstance, value) }
    /**
     * The flag reaches the native side unchanged; this class attaches no behavior to it.
     */
    var isBPVersion: Boolean
        get() = nGetIsBPVersion(nativeInstance)
        set(value) { nSetIsBPVersion(nativeInstance, value) }

    /**
     * The temporary clone handle is released once the wrapper has taken its own via
     * nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEManualRemoveBlackEyesParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEManualRemoveBlackEyesParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
