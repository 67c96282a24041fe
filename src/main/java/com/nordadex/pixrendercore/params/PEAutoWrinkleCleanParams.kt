/*
 * Wraps a native parameter object by handle, forwarding a Float degree and a String laughLinePath
 * to external getters and setters. deepCopy wraps a temporary native copy before passing it to
 * nRelease.
 */
package com.nordadex.pixrendercore.params

class PEAutoWrinkleCleanParams : PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The returned object's handle comes from nCreateWithInstance. The nDeepCopy handle is
     * released only after that wrapper is built.
     */
    override fun deepCopy(withKey: Boolean): PEAutoWrinkleCleanParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val params = PEAutoWrinkleCleanParams(instance)
        nRelease(instance)
        return params
    }

    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) = nSetDegree(nativeInstance, value)

    var laughLinePath: String
        get() = nGetLaughLinePath(nativeInstance)
        set(value) = nSetLaughLinePath(nativeInstance, value)

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetDegree(instance: Long, value: Float): Unit

    private external fun nGetDegree(instance: Long): Float

    private external fun nSetLaughLinePath(instance: Long, value: String): Unit

    private external fun nGetLaughLinePath(instance: Long): String
}
