/*
 * Exposes a native automatic-transform parameter object through a Long handle: horizontal,
 * vertical and rotate floats plus a force flag, each forwarded to its own native getter and
 * setter. deepCopy builds a separate wrapper from a copied handle and releases the temporary one.
 */
package com.nordadex.pixrendercore.params

/*
* 变换
* */
class PETransformAutoParams : PETransformParams {

    @JvmOverloads
    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Takes its handle from nCreateWithInstance, not from the argument itself.
     */
    @JvmOverloads
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Values pass through unchanged, with no range check or conversion done here.
     */
    fun getHorizontal(): Float = nGetHorizontal(nativeInstance)
    fun setHorizontal(horizontal: Float) = nSetHorizontal(nativeInstance, horizontal)

    fun getVertical(): Float = nGetVertical(nativeInstance)
    fun setVertical(vertical: Float) = nSetVertical(nativeInstance, vertical)

    fun getRotate(): Float = nGetRotate(nativeInstance)
    fun setRotate(rotate: Float) = nSetRotate(nativeInstance, rotate)

    /**
     * The Kotlin name drops the Get prefix, but it reads the same flag that setForce writes.
     */
    fun isForce(): Boolean = nGetIsForce(nativeInstance)
    fun setForce(isForce: Boolean) = nSetIsForce(nativeInstance, isForce)

    /**
     * The handle from nDeepCopy only seeds the constructor and is released right after.
     */
    override fun deepCopy(withKey: Boolean): PETransformAutoParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PETransformAutoParams(instance).apply {
            nRelease(instance)
        }
    }

    /**
     * Each native function takes the handle first, and the Kotlin methods always pass
     * nativeInstance.
     */
    private external fun nCreate(): Long
    private external fun nRelease(instance: Long)
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nGetHorizontal(instance: Long): Float
    private external fun nSetHorizontal(instance: Long, horizontal: Float)
    private external fun nGetVertical(instance: Long): Float
    private external fun nSetVertical(instance: Long, vertical: Float)
    private external fun nGetRotate(instance: Long): Float
    private external fun nSetRotate(instance: Long, rotate: Float)
    private external fun nGetIsForce(instance: Long): Boolean
    private external fun nSetIsForce(instance: Long, isForce: Boolean)
}
