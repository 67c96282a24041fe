/*
 * Wraps a native instance-replacement parameter object behind a Long handle, and every value is
 * read or written through JNI calls that take that handle and, for per-instance data, an index.
 * Per-instance images and masks come back as VFCBaseImage objects. Replacements go in as those
 * images' own native handles. getInstanceFace builds a PEInstanceFaceModel from four separate
 * native reads, turning flat float arrays into a RectF and PointF values. deepCopy gets a native
 * copy, wraps it in a new object and then frees the intermediate handle.
 */
package com.nordadex.pixrendercore.params

import android.graphics.PointF
import android.graphics.RectF
import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PEInstanceFaceModel

class PEInstanceReplaceParams : PEBaseParams {

    //region init

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        // The wrapper stores the handle returned by nCreateWithInstance, not the one passed in, so
        // the argument stays the caller's to release; deepCopy releases its own right after this
        // call.
        nativeInstance = nCreateWithInstance(instance)
    }

    var minFacePixels: Int
        get() = nGetMinFacePixels(nativeInstance)
        set(value) = nSetMinFacePixels(nativeInstance, value)

    var maxInstancePixels: Int
        get() = nGetMaxInstancePixels(nativeInstance)
        set(value) = nSetMaxInstancePixels(nativeInstance, value)

    val instanceCount: Int
        get() = nGetInstanceCount(nativeInstance)

    /**
     * maxSize is handed unchanged to the native side as its third argument, and a null result is
     * returned as is.
     */
    fun getCropInstanceImage(index: Int, maxSize: Int): VFCBaseImage? {
        return nGetCropInstanceImage(nativeInstance, index, maxSize)
    }

    fun getCropInstanceMask(index: Int, maxSize: Int): VFCBaseImage? {
        return nGetCropInstanceMask(nativeInstance, index, maxSize)
    }

    fun applyInstanceMask(index: Int) {
        nApplyInstanceMask(nativeInstance, index)
    }

    fun replaceCropInstanceImage(index: Int, image: VFCBaseImage?) {
        // A null image makes the call a no-op, so nothing is replaced for that index.
        if (image == null) {
            return
        }
        nReplaceCropInstanceImage(nativeInstance, index, image.nativeInstance)
    }

    //endregion

    fun getInstanceFace(index: Int): PEInstanceFaceModel {

        val type: Int = nGetInstanceType(nativeInstance, index)
        val roation: Float = nGetInstanceRollAngle(nativeInstance, index)

        val rect = RectF()
        // The array is read as x, y, width, height and turned into edges; for example [10, 20, 30,
        // 40] gives left 10, top 20, right 40, bottom 60. A null array leaves the rect at its
        // default all-zero value.
        val rectArray = nGetInstanceFaceRect(nativeInstance, index)
        rectArray?.let {
            val x = it[0]
            val y = it[1]
            val width = it[2]
            val height = it[3]
            rect.set(x, y, x + width, y + height)
        }

        val pointFList = mutableListOf<PointF>()
        // Exactly the first eight floats are read as four x, y pairs in order; a null array gives
        // the model an empty point array.
        val ptArray = nGetInstanceFacePoints(nativeInstance, index)
        ptArray?.let {
            pointFList.add(PointF(it[0], it[1]))
            pointFList.add(PointF(it[2], it[3]))
            pointFList.add(PointF(it[4], it[5]))
            pointFList.add(PointF(it[6], it[7]))
        }

        return PEInstanceFaceModel(
            type,
            rect,
            roation,
            pointFList.toTypedArray()
        )
    }

    fun getInstanceMask(index: Int): VFCBaseImage? {
        return nGetInstanceMask(nativeInstance, index)
    }

    fun setInstanceMask(index: Int, mask: VFCBaseImage, needRelease: Boolean) {
        nSetInstanceMask(nativeInstance, index, mask.nativeInstance)

        // The native side gets the mask's handle first; only then does a true needRelease release
        // the Kotlin mask, so the caller must not use it afterwards.
        if (needRelease) {
            mask.release()
        }
    }

    override fun deepCopy(withKey: Boolean): PEInstanceReplaceParams {
        // Only the handle made inside the constructor is kept by the copy; this intermediate one
        // is freed right after wrapping.
        val destParamInstance = nDeepCopy(nativeInstance, withKey)
        val destParam = PEInstanceReplaceParams(destParamInstance)
        nRelease(destParamInstance)
        return destParam
    }

    //region native

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, deepCopyKey: Boolean): Long

    private external fun nGetMinFacePixels(instance: Long): Int
    private external fun nSetMinFacePixels(instance: Long, minFacePixels: Int)

    private external fun nGetMaxInstancePixels(instance: Long): Int
    private external fun nSetMaxInstancePixels(instance: Long, maxInstancePixels: Int)

    private external fun nGetInstanceCount(instance: Long): Int
    private external fun nGetCropInstanceImage(instance: Long, index: Int, scale: Int): VFCBaseImage?
    private external fun nGetCropInstanceMask(instance: Long, index: Int, scale: Int): VFCBaseImage?
    private external fun nApplyInstanceMask(instance: Long, index: Int)
    private external fun nReplaceCropInstanceImage(instance: Long, index: Int, baseImage: Long)

    private external fun nGetInstanceType(instance: Long, index: Int): Int
    private external fun nGetInstanceFaceRect(instance: Long, index: Int): FloatArray?
    private external fun nGetInstanceRollAngle(instance: Long, index: Int): Float
    private external fun nGetInstanceFacePoints(instance: Long, index: Int): FloatArray?
    private external fun nGetInstanceMask(instance: Long, index: Int): VFCBaseImage?
    private external fun nSetInstanceMask(instance: Long, index: Int, baseImage: Long)
    //endregion
}
