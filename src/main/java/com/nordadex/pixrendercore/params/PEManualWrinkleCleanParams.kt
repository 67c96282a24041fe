/*
 * Holds a native parameter object with a Float degree and a Boolean isABVersion flag, each read
 * and written through JNI on every access. Either constructor leaves nativeInstance pointing at a
 * native object owned by this wrapper.
 */
package com.nordadex.pixrendercore.params

class PEManualWrinkleCleanParams : PEBaseParams {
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
    private external fun nSetIsABVersion(instance: Long, value: Boolean)
    private external fun nGetIsABVersion(instance: Long): Boolean

    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) { nSetDegree(nativeInstance, value) }
    /**
     * The flag is forwarded untouched; nothing in this class branches on it.
     */
    var isABVersion: Boolean
        get() = nGetIsABVersion(nativeInstance)
        set(value) { nSetIsABVersion(nativeInstance, value) }

    /**
     * The clone handle is temporary and is released after the new wrapper takes its own from
     * nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEManualWrinkleCleanParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEManualWrinkleCleanParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
