/*
 * Wraps a native healing brush parameter object. Scalar settings, flips and the source and
 * destination anchors are forwarded straight to native calls, and contour geometry is read back
 * from native code. The outer and inner contour arrays are the only state kept on the Kotlin side.
 * They are fetched inside setMaskImage and served from those fields afterwards. So setMaskImage
 * must run before outerContours or innerContours is read, and again whenever contours for the
 * current native state are wanted.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCBasePoint2f
import com.renvozo.visualfunctions.VFCBaseSize

class PEHealingBrushParams : PEBaseParams {

    /**
     * These are lateinit with no initial value. Reading either public contour property before the
     * first setMaskImage throws UninitializedPropertyAccessException.
     */
    private lateinit var _outerContours: Array<Array<VFCBasePoint2f>>
    private lateinit var _innerContours: Array<Array<VFCBasePoint2f>>

    var channel: Int
        get() = nGetChannel(nativeInstance)
        set(value) {
            nSetChannel(nativeInstance, value)
        }

    /**
     * The integer threshold and the float radii below go to native code unchecked, because the
     * wrapper does no range validation.
     */
    var threshold: Int
        get() = nGetThreshold(nativeInstance)
        set(value) {
            nSetThreshold(nativeInstance, value)
        }

    var distanceR: Float
        get() = nGetDistanceR(nativeInstance)
        set(value) {
            nSetDistanceR(nativeInstance, value)
        }

    var dilateR: Float
        get() = nGetDilateR(nativeInstance)
        set(value) {
            nSetDilateR(nativeInstance, value)
        }

    var dilateAfterR: Float
        get() = nGetDilateAfterR(nativeInstance)
        set(value) {
            nSetDilateAfterR(nativeInstance, value)
        }

    var scale: Float
        get() = nGetScale(nativeInstance)
        set(value) {
            nSetScale(nativeInstance, value)
        }

    var srcRotationAngle: Float
        get() = nGetSrcRotationAngle(nativeInstance)
        set(value) {
            nSetSrcRotationAngle(nativeInstance, value)
        }

    var blendAlpha: Float
        get() = nGetBlendAlpha(nativeInstance)
        set(value) {
            nSetBlendAlpha(nativeInstance, value)
        }

    var blurAlpha: Float
        get() = nGetBlurAlpha(nativeInstance)
        set(value) {
            nSetBlurAlpha(nativeInstance, value)
        }

    /**
     * Setting an anchor passes only the point's native handle, so native code receives
     * value.nativeInstance rather than the Kotlin object. Reading returns a point produced by
     * native code.
     */
    var sourceAnchor: VFCBasePoint2f
        get() = nGetSourceAnchor(nativeInstance)
        set(value) {
            nSetSourceAnchor(nativeInstance, value.nativeInstance)
        }

    var destinationAnchor: VFCBasePoint2f
        get() = nGetDestinationAnchor(nativeInstance)
        set(value) {
            nSetDestinationAnchor(nativeInstance, value.nativeInstance)
        }

    /**
     * contourSize, contourAnchor and contourOffset have no setters. Unlike the contour arrays,
     * they are queried from native code on every access.
     */
    val contourSize: VFCBaseSize
        get() = nGetContourSize(nativeInstance)

    val contourAnchor: VFCBasePoint2f
        get() = nGetContourAnchor(nativeInstance)

    val contourOffset: VFCBasePoint2f
        get() = nGetContourOffset(nativeInstance)

    /**
     * Returns the stored snapshot, not a live native read. Changes made after setMaskImage, such
     * as a new threshold, do not show here until setMaskImage is called again.
     */
    val outerContours: Array<Array<VFCBasePoint2f>>
        get() = _outerContours

    val innerContours: Array<Array<VFCBasePoint2f>>
        get() = _innerContours

    /**
     * The two flips are independent Boolean flags forwarded to native code; setting one leaves the
     * other untouched here.
     */
    var horizontalFlip: Boolean
        get() = nGetHorizontalFlip(nativeInstance)
        set(value) {
            nSetHorizontalFlip(nativeInstance, value)
        }

    var verticalFlip: Boolean
        get() = nGetVerticalFlip(nativeInstance)
        set(value) {
            nSetVerticalFlip(nativeInstance, value)
        }

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The mask handle is set first and the contours are read right after, so the snapshot matches
     * the mask just applied. Swapping the steps would read contours from the state before this
     * mask.
     */
    fun setMaskImage(image: VFCBaseImage) {
        nSetMaskImage(nativeInstance, image.nativeInstance)

        // update contours
        _outerContours = nGetOuterContours(nativeInstance)
        _innerContours = nGetInnerContours(nativeInstance)
    }

    /**
     * Only the native handle is carried over, so the copy starts with unset contour fields.
     * setMaskImage has to be called on the copy before its contours are read.
     */
    override fun deepCopy(withKey: Boolean): PEHealingBrushParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PEHealingBrushParams(instance).apply {
            this@PEHealingBrushParams.nRelease(instance)
        }
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetChannel(instance: Long): Int

    private external fun nSetChannel(instance: Long, value: Int)

    private external fun nGetThreshold(instance: Long): Int

    private external fun nSetThreshold(instance: Long, value: Int)

    private external fun nGetDistanceR(instance: Long): Float

    private external fun nSetDistanceR(instance: Long, value: Float)

    private external fun nGetDilateR(instance: Long): Float

    private external fun nSetDilateR(instance: Long, value: Float)

    private external fun nGetDilateAfterR(instance: Long): Float

    private external fun nSetDilateAfterR(instance: Long, value: Float)

    private external fun nGetScale(instance: Long): Float

    private external fun nSetScale(instance: Long, value: Float)

    private external fun nGetSrcRotationAngle(instance: Long): Float

    private external fun nSetSrcRotationAngle(instance: Long, value: Float)

    private external fun nGetBlendAlpha(instance: Long): Float

    private external fun nSetBlendAlpha(instance: Long, value: Float)

    private external fun nGetBlurAlpha(instance: Long): Float

    private external fun nSetBlurAlpha(instance: Long, value: Float)

    private external fun nGetSourceAnchor(instance: Long): VFCBasePoint2f

    private external fun nSetSourceAnchor(instance: Long, value: Long)

    private external fun nGetDestinationAnchor(instance: Long): VFCBasePoint2f

    private external fun nSetDestinationAnchor(instance: Long, value: Long)

    private external fun nGetContourSize(instance: Long): VFCBaseSize

    private external fun nGetContourAnchor(instance: Long): VFCBasePoint2f

    private external fun nGetContourOffset(instance: Long): VFCBasePoint2f

    private external fun nGetOuterContours(instance: Long): Array<Array<VFCBasePoint2f>>

    private external fun nGetInnerContours(instance: Long): Array<Array<VFCBasePoint2f>>

    private external fun nGetHorizontalFlip(instance: Long): Boolean

    private external fun nSetHorizontalFlip(instance: Long, value: Boolean)

    private external fun nGetVerticalFlip(instance: Long): Boolean

    private external fun nSetVerticalFlip(instance: Long, value: Boolean)

    private external fun nSetMaskImage(instance: Long, maskImage: Long)

}
