/*
 * Wraps a native stack-blur parameter object behind a Long handle and exposes its integer radius;
 * every read and write goes to the native side.
 */
package com.nordadex.pixrendercore.params

class PEStackBlurParams : PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    fun getRadius(): Int = nGetRadius(nativeInstance)

    fun setRadius(radius: Int) = nSetRadius(nativeInstance, radius)

    /**
     * nDeepCopy gives a temporary handle that only seeds the new wrapper, which keeps its own
     * handle from nCreateWithInstance; the temporary one is then released.
     */
    override fun deepCopy(withKey: Boolean): PEStackBlurParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PEStackBlurParams(instance).apply {
            nRelease(instance)
        }
    }


    private external fun nCreate(): Long
    private external fun nRelease(instance: Long)
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nGetRadius(instance: Long): Int
    private external fun nSetRadius(instance: Long, radius: Int)
}
