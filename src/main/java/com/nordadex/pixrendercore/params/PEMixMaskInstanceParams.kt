/*
 * Holds a native parameter object that takes an alpha, a mask image and a result image, each
 * tagged with a part type. It also holds a regenerateMask flag read and written through JNI.
 * Images are passed only as their native handles, and no image given here is ever released by this
 * class.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

class PEMixMaskInstanceParams : PEBaseParams {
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

    private external fun nSetAlpha(instance: Long, alpha: Float, partType: Int)
    private external fun nSetMaskImage(instance: Long, value: Long, partType: Int)
    private external fun nSetResultImage(instance: Long, value: Long, partType: Int)
    private external fun nSetImage(instance: Long, maskImageInstance: Long, resultImageInstance: Long, partType: Int)
    private external fun nSetRegenerateMask(instance: Long, value: Boolean)
    private external fun nGetRegenerateMask(instance: Long): Boolean

    var regenerateMask: Boolean
        get() = nGetRegenerateMask(nativeInstance)
        set(value) { nSetRegenerateMask(nativeInstance, value) }

    /**
     * When no partType is given, -1 is passed through to the native side unchanged.
     */
    fun setAlpha(alpha: Float, partType: Int = -1) = nSetAlpha(nativeInstance, alpha, partType)

    fun setMaskImage(maskImage: VFCBaseImage, partType: Int = -1) = nSetMaskImage(nativeInstance, maskImage.nativeInstance, partType)

    fun setResultImage(resultImage: VFCBaseImage, partType: Int = -1) = nSetResultImage(nativeInstance, resultImage.nativeInstance, partType)

    /**
     * Sets both images in one native call, with the same partType applied to each.
     */
    fun setImage(maskImage: VFCBaseImage, resultImage: VFCBaseImage, partType: Int = -1) =
        nSetImage(nativeInstance, maskImage.nativeInstance, resultImage.nativeInstance, partType)

    /**
     * The temporary clone handle is released after the new wrapper has taken its own from
     * nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEMixMaskInstanceParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEMixMaskInstanceParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
