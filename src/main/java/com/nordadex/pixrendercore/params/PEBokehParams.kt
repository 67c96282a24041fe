/*
 * Keeps a native parameter object's handle and exposes its fields as properties that forward every
 * read and write to JNI, with no Kotlin-side storage. A mask image is attached only through
 * setMaskImage. deepCopy creates and wraps a native copy the same way as the other params classes
 * here.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

class PEBokehParams : PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Passes only the image's native handle to native; no Kotlin reference to the image is kept,
     * and there is no getter for the mask.
     */
    fun setMaskImage(image: VFCBaseImage) {
        nSetMaskImage(nativeInstance, image.nativeInstance)
    }

    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) {
            nSetDegree(nativeInstance, value)
        }
    /**
     * Path strings are handed to native exactly as given; nothing here checks that the path points
     * to an existing file.
     */
    var kernelPath: String
        get() = nGetKernelPath(nativeInstance)
        set(value) {
            nSetKernelPath(nativeInstance, value)
        }

    var limitSize: Int
        get() = nGetLimitSize(nativeInstance)
        set(value) {
            nSetLimitSize(nativeInstance, value)
        }

    var lutPath: String
        get() = nGetLutPath(nativeInstance)
        set(value) {
            nSetLutPath(nativeInstance, value)
        }
    /**
     * alpha is an Int here, unlike the Float alpha in PEBoxParams.
     */
    var alpha: Int
        get() = nGetAlpha(nativeInstance)
        set(value) {
            nSetAlpha(nativeInstance, value)
        }
    var type: Int
        get() = nGetType(nativeInstance)
        set(value) {
            nSetType(nativeInstance, value)
        }

    var isSmear: Boolean
        get() = nGetIsSmear(nativeInstance)
        set(value) {
            nSetIsSmear(nativeInstance, value)
        }

    override fun deepCopy(withKey: Boolean): PEBokehParams {
        // The order is copy, wrap, then release the temporary handle from nDeepCopy, so
        // nCreateWithInstance reads a handle that has not yet been released.
        var instance = nDeepCopy(nativeInstance, withKey)
        var params = PEBokehParams(instance)
        nRelease(instance)
        return params
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    private external fun nSetMaskImage(instance: Long, image: Long)

    private external fun nGetDegree(instance: Long): Float
    private external fun nSetDegree(instance: Long, degree: Float)
    private external fun nGetKernelPath(instance: Long): String
    private external fun nSetKernelPath(instance: Long, kernelPath: String)
    private external fun nGetLimitSize(instance: Long): Int
    private external fun nSetLimitSize(instance: Long, limitSize: Int)
    private external fun nGetLutPath(instance: Long): String
    private external fun nSetLutPath(instance: Long, lutPath: String)
    private external fun nGetAlpha(instance: Long): Int
    private external fun nSetAlpha(instance: Long, alpha: Int)
    private external fun nGetType(instance: Long): Int
    private external fun nSetType(instance: Long, type: Int)
    private external fun nGetIsSmear(instance: Long): Boolean
    private external fun nSetIsSmear(instance: Long, isSmear: Boolean)
}
