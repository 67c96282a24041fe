/*
 * Wraps a native segmentation parameter object. Scalar settings such as mode, the distances and
 * the mask flags are forwarded property by property to JNI calls keyed by nativeInstance. Each
 * constructor also wraps the native brush and mask models once, so those two wrappers stay fixed
 * for the object's lifetime. Mask work goes through resetMask, setSegmentCropRect and
 * reProcessSegment, which hand their arguments to native code. gestureDeliver follows the
 * shared-wrapper rebinding pattern, and deepCopy goes through the instance constructor and then
 * releases the temporary handle.
 */
package com.nordadex.pixrendercore.params

import android.graphics.Rect
import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PEBrushModel
import com.nordadex.pixrendercore.node.PEGestureDeliver
import com.nordadex.pixrendercore.node.PEMaskModel

class PESegmentParams : PEBaseParams {
    /**
     * Reused by every gestureDeliver read and bound only once native code returns a non-zero
     * handle.
     */
    private val deliver = PEGestureDeliver()
    /**
     * Queried once in each constructor and never refreshed, so it wraps the handle native code
     * reported at construction time.
     */
    val brushModel: PEBrushModel
    val maskModel: PEMaskModel

    var shouldRecordSegmentData: Boolean
        get() = nGetShouldRecordSegmentData(nativeInstance)
        set(value) { nSetShouldRecordSegmentData(nativeInstance, value) }
    var mode: Int
        set(value) { nSetMode(nativeInstance, value) }
        get() = nGetMode(nativeInstance)

    //人像是会对边缘进行模糊，出来的蒙版也是模糊过的，需要对蒙版进行边缘融合绘制的时候需要设为true
    var optimizeMaskMix: Boolean
        set(value) { nSetOptimizeMaskMix(nativeInstance, value) }
        get() = nGetOptimizeMaskMix(nativeInstance)

    //绘制点与实际绘制点之间的最小距离，不传默认让引擎自己控制
    var minInteractDistance: Float
        set(value) { nSetMinInteractDistance(nativeInstance, value) }
        get() = nGetMinInteractDistance(nativeInstance)

    //绘制相交点之间的最小距离，不传默认让引擎自己控制
    var minIntersectDistance: Float
        set(value) { nSetMinIntersectDistance(nativeInstance, value) }
        get() = nGetMinIntersectDistance(nativeInstance)

    var needDrawPoint: Boolean
        set(value) { nSetNeedDrawPoint(nativeInstance, value) }
        get() = nGetNeedDrawPoint(nativeInstance)

    //优化绘制的点，涂抹很多点的时候可以做很小粒度的差异化时使用
    var optimizeMaskGeneratePoints: Boolean
        set(value) { nSetOptimizeMaskGeneratePoints(nativeInstance, value) }
        get() = nGetOptimizeMaskGeneratePoints(nativeInstance)

    /**
     * Each read makes a fresh native call and returns the VFCBaseImage it produces; nothing is
     * cached here.
     */
    val currentMaskImage: VFCBaseImage
        get() = nGetCurrentMaskImage(nativeInstance)

    /**
     * A zero handle leaves the shared wrapper as it was: bound from an earlier read, or never
     * bound.
     */
    val gestureDeliver: PEGestureDeliver
        get() {
            val instance = nGetGestureDeliver(nativeInstance)
            if (instance != 0L) {
                deliver.nativeInstance = instance
                deliver.attachParams = this
            }
            return deliver
        }

    constructor() : super() {
        nativeInstance = nCreate()
        // These two lines must follow the nativeInstance assignment, because both native getters
        // read it.
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    constructor(instance: Long) : super() {
        // The stored handle comes from nCreateWithInstance, so deepCopy can release the handle it
        // passed in.
        nativeInstance = nCreateWithInstance(instance)
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    /**
     * Only the mask's handle crosses into native code. When needRelease is true, the Kotlin mask
     * is released right after the native call, and the caller must not use it afterwards.
     */
    fun resetMask(mask: VFCBaseImage, needRelease: Boolean) {
        nResetMask(nativeInstance, mask.nativeInstance)
        if (needRelease) {
            mask.release()
        }
    }

    /**
     * Converts the Rect to the int layout the native call expects. For example, Rect(10, 20, 110,
     * 70) becomes [10, 20, 100, 50]. No check is made, so an inverted rect produces a negative
     * width or height.
     */
    fun setSegmentCropRect(cropRect: Rect) {
        // left, top, width, height
        val rect = intArrayOf(cropRect.left, cropRect.top, cropRect.width(), cropRect.height())
        nSetSegmentCropRect(nativeInstance, rect)
    }

    /**
     * cacheDir is passed through unchanged; its use is decided in native code.
     */
    fun reProcessSegment(cacheDir: String) {
        nReProcessSegment(nativeInstance, cacheDir)
    }

    private external fun nCreate() : Long
    private external fun nGetShouldRecordSegmentData(instance: Long): Boolean
    private external fun nGetBrushModel(instance: Long): Long
    private external fun nGetMaskModel(instance: Long): Long
    private external fun nSetMode(instance: Long, value: Int)
    private external fun nGetMode(instance: Long): Int
    private external fun nSetOptimizeMaskMix(instance: Long, optimize: Boolean)
    private external fun nGetOptimizeMaskMix(instance: Long): Boolean
    private external fun nSetMinInteractDistance(instance: Long, distance: Float)
    private external fun nGetMinInteractDistance(instance: Long): Float
    private external fun nSetMinIntersectDistance(instance: Long, distance: Float)
    private external fun nGetMinIntersectDistance(instance: Long): Float
    private external fun nSetNeedDrawPoint(instance: Long, needDrawPoint: Boolean)
    private external fun nGetNeedDrawPoint(instance: Long) :Boolean
    private external fun nSetOptimizeMaskGeneratePoints(instance: Long, optimize: Boolean)
    private external fun nGetOptimizeMaskGeneratePoints(instance: Long) :Boolean
    private external fun nGetCurrentMaskImage(instance: Long) : VFCBaseImage
    private external fun nSetSegmentCropRect(instance: Long, cropRect: IntArray)
    private external fun nResetMask(instance: Long, mask: Long)
    private external fun nGetGestureDeliver(instance: Long): Long
    private external fun nSetShouldRecordSegmentData(instance: Long, value: Boolean)
    private external fun nRelease(instance: Long)
    private external fun nCreateWithInstance(instance: Long) : Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nReProcessSegment(instance: Long, cacheDir: String)

    /**
     * nDeepCopy produces a temporary handle and the instance constructor re-wraps it with new
     * brush and mask model wrappers. The temporary handle is released only after wrapping, because
     * releasing it earlier would pass a released handle to nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PESegmentParams {
        val deepCopiedInstance = nDeepCopy(nativeInstance, withKey)
        val deepCopied = PESegmentParams(deepCopiedInstance)
        nRelease(deepCopiedInstance)
        return deepCopied
    }
}
