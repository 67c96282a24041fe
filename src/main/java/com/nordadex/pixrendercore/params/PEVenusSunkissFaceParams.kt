/*
 * Wraps a native parameter object for a face effect with freckle and sunburn alpha values, and
 * moves images between Kotlin and the native side by handle. A caller supplies a tanned image,
 * calls preProcess(), reads back crop coordinates and cropped source and tanned images, then
 * returns burn and freckle images through setAfterProcessImages. The Kotlin side does not check
 * that order, and each getter simply wraps whatever handles the native call returns.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCBasePoint2f

class PEVenusSunkissFaceParams : PEBaseParams {

    internal constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    constructor() {
        nativeInstance = nCreate()
    }

    fun setFreckleAlpha(freckleAlpha: Float) {
        nSetFreckleAlpha(nativeInstance, freckleAlpha)
    }

    fun getFreckleAlpha(): Float {
        return nGetFreckleAlpha(nativeInstance)
    }

    fun setSunburnAlpha(sunburnAlpha: Float) {
        nSetSunburnAlpha(nativeInstance, sunburnAlpha)
    }

    fun getSunburnAlpha(): Float {
        return nGetSunburnAlpha(nativeInstance)
    }

    fun setTannedImage(image: VFCBaseImage) {
        // Only the image's handle crosses to native code, and the VFCBaseImage object itself stays
        // with the caller.
        nSetTannedImage(nativeInstance, image.nativeInstance)
    }

    fun preProcess() {
        nPreProcess(nativeInstance)
    }

    fun getCropCoords(): Array<VFCBasePoint2f> {
        // Each Long handle in the returned array becomes one VFCBasePoint2f, so an empty native
        // array gives an empty result. The image getters below build their arrays the same way.
        return nGetCropCoords(nativeInstance).map { VFCBasePoint2f(it) }.toTypedArray()
    }

    fun getCroppedSrcImages(): Array<VFCBaseImage> {
        return nGetCroppedSrcImages(nativeInstance).map { VFCBaseImage(it) }.toTypedArray()
    }

    fun getCroppedTannedImages(): Array<VFCBaseImage> {
        return nGetCroppedTannedImages(nativeInstance).map { VFCBaseImage(it) }.toTypedArray()
    }

    fun setAfterProcessImages(
        burnImages: Array<VFCBaseImage>,
        freckleImages: Array<VFCBaseImage>,
    ) {
        // Both arrays become LongArrays of handles in their original order, and their lengths are
        // not compared here.
        nSetAfterProcessImages(
            nativeInstance,
            burnImages.map { it.nativeInstance }.toLongArray(),
            freckleImages.map { it.nativeInstance }.toLongArray()
        )
    }

    override fun deepCopy(withKey: Boolean): PEVenusSunkissFaceParams {
        // withKey is passed straight to nDeepCopy, and the result is wrapped as this same class.
        val copyInstance = nDeepCopy(nativeInstance, withKey)
        // The new wrapper takes its own instance, so the temporary copy is released
        return PEVenusSunkissFaceParams(copyInstance).also {
            nRelease(copyInstance)
        }
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nSetFreckleAlpha(instance: Long, alpha: Float)
    private external fun nGetFreckleAlpha(instance: Long): Float
    private external fun nSetSunburnAlpha(instance: Long, alpha: Float)
    private external fun nGetSunburnAlpha(instance: Long): Float
    private external fun nSetTannedImage(instance: Long, image: Long)
    private external fun nPreProcess(instance: Long)
    private external fun nGetCropCoords(instance: Long): LongArray
    private external fun nGetCroppedSrcImages(instance: Long): LongArray
    private external fun nGetCroppedTannedImages(instance: Long): LongArray
    private external fun nSetAfterProcessImages(
        instance: Long,
        burnInstance: LongArray,
        freckleInstance: LongArray,
    )

}
