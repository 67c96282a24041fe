/*
 * Dense-hair params subclass that adds soft-image handling alongside the base image flow. It reads
 * a pre-soft image from native and accepts an after-soft image and mask in return.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

class PEDenseHairStraightParams : PEDenseHairBaseParams {

    constructor() {
        release()
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        release()
        nativeInstance = nCreateWithInstance(instance)
    }

    fun setAfterSoftImage(image: VFCBaseImage?, needRelease: Boolean) {
        // Does nothing when the handle is 0 or image is null, and in that case image is not
        // released even if needRelease is true. Otherwise the release follows the native call.
        if (nativeInstance != 0L && image != null) {
            nSetAfterSoftImage(nativeInstance, image.nativeInstance)
            if (needRelease) {
                image.release()
            }
        }
    }

    val preSoftImage: VFCBaseImage?
        get() = if (nativeInstance == 0L) {
            null
        } else nGetPreSoftImage(nativeInstance)

    fun setAfterSoftMask(mask: VFCBaseImage?, needRelease: Boolean) {
        if (nativeInstance != 0L && mask != null) {
            nSetAfterSoftMask(nativeInstance, mask.nativeInstance)
            if (needRelease) {
                mask.release()
            }
        }
    }

    override fun deepCopy(withKey: Boolean): PEDenseHairStraightParams {
        // The temporary handle from nDeepCopy goes to nRelease after the constructor has built its
        // own.
        val instance = nDeepCopy(nativeInstance, withKey)
        val newParams = PEDenseHairStraightParams(instance)
        nRelease(instance)
        return newParams
    }

    // ====================================================================================
    // native 方法区
    // ====================================================================================


    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nSetAfterSoftImage(instance: Long, imageInstance: Long)
    private external fun nGetPreSoftImage(instance: Long): VFCBaseImage
    private external fun nSetAfterSoftMask(instance: Long, instance2: Long)
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
}
