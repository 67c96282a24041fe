/*
 * Wraps a native parameter object of its own kind, inheriting every transform accessor of
 * PETransformParams and adding horizontal, vertical and rotate values plus camera and force flags.
 * Each accessor declared here forwards nativeInstance to this class's own external functions,
 * while the inherited accessors pass the same handle to the parent's private external functions.
 * Construction always runs the parent's no-argument constructor first, which is why each
 * constructor here calls release() before storing its own handle.
 */
package com.nordadex.pixrendercore.params

class PETransformManualParams : PETransformParams {

    internal constructor(instance: Long) {
        // The implicit super() call has already stored a handle from PETransformParams.nCreate()
        // in nativeInstance, so release() runs before that value is overwritten.
        release()
        nativeInstance = nCreateWithInstance(instance)
    }

    constructor() {
        release()
        nativeInstance = nCreate()
    }

    fun setHorizontal(horizontal: Float) {
        nSetHorizontal(nativeInstance, horizontal)
    }

    fun getHorizontal(): Float {
        return nGetHorizontal(nativeInstance)
    }

    fun setVertical(vertical: Float) {
        nSetVertical(nativeInstance, vertical)
    }

    fun getVertical(): Float {
        return nGetVertical(nativeInstance)
    }

    fun setRotate(rotate: Float) {
        nSetRotate(nativeInstance, rotate)
    }

    fun getRotate(): Float {
        return nGetRotate(nativeInstance)
    }

    fun setCamera(isCamera: Boolean) {
        nSetIsCamera(nativeInstance, isCamera)
    }

    fun isCamera(): Boolean {
        return nGetIsCamera(nativeInstance)
    }

    fun setForce(isForce: Boolean) {
        nSetIsForce(nativeInstance, isForce)
    }

    fun isForce(): Boolean {
        return nGetIsForce(nativeInstance)
    }

    override fun deepCopy(withKey: Boolean): PETransformManualParams {
        // withKey is forwarded unchanged, and the override narrows the return type so callers get
        // a PETransformManualParams.
        val copyInstance = nDeepCopy(nativeInstance, withKey)
        // The new wrapper takes its own instance, so the temporary copy is released
        return PETransformManualParams(copyInstance).also {
            nRelease(copyInstance)
        }
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nSetHorizontal(instance: Long, horizontal: Float)
    private external fun nGetHorizontal(instance: Long): Float
    private external fun nSetVertical(instance: Long, vertical: Float)
    private external fun nGetVertical(instance: Long): Float
    private external fun nSetRotate(instance: Long, rotate: Float)
    private external fun nGetRotate(instance: Long): Float
    private external fun nSetIsCamera(instance: Long, isCamera: Boolean)
    private external fun nGetIsCamera(instance: Long): Boolean
    private external fun nSetIsForce(instance: Long, isForce: Boolean)
    private external fun nGetIsForce(instance: Long): Boolean

}
