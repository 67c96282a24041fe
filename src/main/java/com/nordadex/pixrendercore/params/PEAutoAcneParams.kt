/*
 * Wraps a Float degree and two Boolean flags stored on a native object reached through
 * nativeInstance. Each property forwards to a JNI getter or setter with no Kotlin state. deepCopy
 * builds a new wrapper from a temporary native copy and then releases it.
 */
package com.nordadex.pixrendercore.params

class PEAutoAcneParams: PEBaseParams {

    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) = nSetDegree(nativeInstance, value)


    /**
     * The two flags are separate native values, and nothing here stops both from being true at
     * once.
     */
    var isXXVersion: Boolean
        get() = nGetIsXXVersion(nativeInstance)
        set(value) = nSetIsXXVersion(nativeInstance, value)

    var isABVersion: Boolean
        get() = nGetIsABVersion(nativeInstance)
        set(value) = nSetIsABVersion(nativeInstance, value)

    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Keeps the handle from nCreateWithInstance, not the argument, which stays owned by the
     * caller.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The release has to follow construction, since the constructor hands result to
     * nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEAutoAcneParams {
        val result = nDeepCopy(nativeInstance, withKey)
        val copyValue = PEAutoAcneParams(result)
        nRelease(result)
        return copyValue
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nGetDegree(instance: Long): Float
    private external fun nSetDegree(instance: Long, value: Float)
    private external fun nGetIsXXVersion(instance: Long): Boolean
    private external fun nSetIsXXVersion(instance: Long, value: Boolean)
    private external fun nGetIsABVersion(instance: Long): Boolean
    private external fun nSetIsABVersion(instance: Long, value: Boolean)

}
