/*
 * Wraps a native parameter object by handle. The three properties, two Float and one Boolean, read
 * and write the native values directly. deepCopy builds a new wrapper from a temporary native
 * copy, which is then passed to nRelease.
 */
package com.nordadex.pixrendercore.params

class PEAutoRemoveBlackEyesParams : PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Stores the result of nCreateWithInstance for the given handle, not the handle itself.
     * deepCopy relies on this to release its temporary copy right after wrapping it.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    override fun deepCopy(withKey: Boolean): PEAutoRemoveBlackEyesParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val params = PEAutoRemoveBlackEyesParams(instance)
        nRelease(instance)
        return params
    }

    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) = nSetDegree(nativeInstance, value)

    var maskDegree: Float
        get() = nGetMaskDegree(nativeInstance)
        set(value) = nSetMaskDegree(nativeInstance, value)

    var isXXVersion: Boolean
        get() = nGetIsXXVersion(nativeInstance)
        set(value) = nSetIsXXVersion(nativeInstance, value)

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetDegree(instance: Long, value: Float): Unit

    private external fun nGetDegree(instance: Long): Float

    private external fun nSetMaskDegree(instance: Long, value: Float): Unit

    private external fun nGetMaskDegree(instance: Long): Float

    private external fun nSetIsXXVersion(instance: Long, value: Boolean): Unit

    private external fun nGetIsXXVersion(instance: Long): Boolean
}
