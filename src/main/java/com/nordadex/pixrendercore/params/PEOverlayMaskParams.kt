/*
 * Wraps a native overlay-mask parameter object reached through the nativeInstance handle, and most
 * properties are thin JNI getters and setters that keep no value on the Kotlin side. The brush and
 * mask models are wrapped once, in each constructor, from handles taken from the new native
 * instance. The gesture-deliver wrapper, by contrast, is rebound to the current native handle
 * every time it is read. Manual effects are pushed to native as image and mask pairs, and the
 * caller can then have both images released. The auto and manual effect params are stored in
 * Kotlin and also handed to native as handles, where 0 means none.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PEBrushModel
import com.nordadex.pixrendercore.node.PEGestureDeliver
import com.nordadex.pixrendercore.node.PEMaskModel

class PEOverlayMaskParams : PEBaseParams {

    val brushModel: PEBrushModel

    val maskModel: PEMaskModel

    /**
     * One PEGestureDeliver is created per params object. On each read, native is asked for the
     * current address, and a non-zero result rebinds that same object and points attachParams back
     * here, so callers always get the same instance. If native returns 0, the object keeps
     * whatever handle and attachParams it had before.
     */
    val gestureDeliver = PEGestureDeliver()
        get() {
            val addr = nGetGestureDeliver(nativeInstance)
            if (addr != 0L) {
                field.nativeInstance = addr
                field.attachParams = this
            }
            return field
        }

    var autoEffectParams: PEBaseParams? = null
        set(value) {
            // The Kotlin reference is stored first, then native is told; null is sent as handle 0
            // so native clears its link instead of receiving a dangling value.
            field = value
            if (value == null) {
                nSetAutoEffectParams(nativeInstance, 0L)
            } else {
                nSetAutoEffectParams(nativeInstance, value.nativeInstance)
            }
        }

    var manualEffectParams: PEBaseParams? = null
        set(value) {
            // Same pattern as autoEffectParams: keep the Kotlin reference, then pass the handle,
            // or 0 for null.
            field = value
            if (value == null) {
                nSetManualEffectParams(nativeInstance, 0L)
            } else {
                nSetManualEffectParams(nativeInstance, value.nativeInstance)
            }
        }

    var manualMaskAlpha: Float
        get() = nGetManualMaskAlpha(nativeInstance)
        set(value) = nSetManualMaskAlpha(nativeInstance, value)

    var autoMaskAlpha: Float
        get() = nGetAutoMaskAlpha(nativeInstance)
        set(value) = nSetAutoMaskAlpha(nativeInstance, value)

    var isManualEffectMixMask: Boolean
        get() = nGetIsManualEffectMixMask(nativeInstance)
        set(value) = nSetIsManualEffectMixMask(nativeInstance, value)

    var isShowTotalMask: Boolean
        get() = nGetIsShowTotalMask(nativeInstance)
        set(value) = nSetIsShowTotalMask(nativeInstance, value)

    var isNeedRefresh: Boolean
        get() = nGetIsNeedRefresh(nativeInstance)
        set(value) = nSetIsNeedRefresh(nativeInstance, value)

    var isRefreshReplaceStackTop: Boolean
        get() = nGetIsRefreshReplaceStackTop(nativeInstance)
        set(value) = nSetIsRefreshReplaceStackTop(nativeInstance, value)

    var maxProcessSize: Int
        get() = nGetMaxProcessSize(nativeInstance)
        set(value) = nSetMaxProcessSize(nativeInstance, value)

    var lowMemory: Boolean
        get() = nGetLowMemory(nativeInstance)
        set(value) = nSetLowMemory(nativeInstance, value)

    var jitterRange: Float
        get() = nGetJitterRange(nativeInstance)
        set(value) = nSetJitterRange(nativeInstance, value)

    var progress: Float
        get() = nGetProgress(nativeInstance)
        set(value) = nSetProgress(nativeInstance, value)

    val topEffectImage: VFCBaseImage?
        get() = if (nativeInstance == 0L) {
            null
        } else {
            nGetTopEffectImage(nativeInstance)
        }

    val topMaskImage: VFCBaseImage?
        get() = if (nativeInstance == 0L) {
            null
        } else {
            nGetTopMaskImage(nativeInstance)
        }

    fun canRefreshPaint(): Boolean {
        return nCanRefreshPaint(nativeInstance)
    }

    fun pushManualEffect(image: VFCBaseImage, mask: VFCBaseImage, needRelease: Boolean) {
        // The handles are passed to native before any release, because release acts on the very
        // objects whose handles were just handed over. With needRelease false, the caller still
        // owns both images and must release them.
        nPushManualEffect(nativeInstance, image.nativeInstance, mask.nativeInstance)
        if (needRelease) {
            image.release()
            mask.release()
        }
    }

    fun pushManualEffectEraser(image: VFCBaseImage, mask: VFCBaseImage, needRelease: Boolean, isEraser: Boolean) {
        // Behaves like pushManualEffect, with isEraser also forwarded to native; the same release
        // rule applies afterwards.
        nPushManualEffectEraser(nativeInstance, image.nativeInstance, mask.nativeInstance, isEraser)
        if (needRelease) {
            image.release()
            mask.release()
        }
    }

    fun refreshLastPaint() {
        nRefreshLastPaint(nativeInstance)
    }

    fun resetAutoEffect() {
        nResetAutoEffect(nativeInstance)
    }

    /**
     * Creates the params around a native instance built from the given one.
     * */
    constructor(instance: Long) : super() {
        // Native builds a new instance from the given handle. The brush and mask handles are then
        // read from that new instance, so they must come after nativeInstance is assigned.
        nativeInstance = nCreateWithInstance(instance)
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    private constructor(other: PEOverlayMaskParams) : super() {
        // The copy is made through native with withKey fixed at false. The copy's autoEffectParams
        // and manualEffectParams Kotlin fields start as null, whatever the native copy refers to.
        nativeInstance = other.nDeepCopy(other.nativeInstance, false)
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    constructor() : super() {
        // Creates a fresh native instance; the model wrappers follow, in the same order as in the
        // other constructors.
        nativeInstance = this.nCreate()
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    /**
     * The withKey argument is not forwarded; every copy goes through the private constructor,
     * which passes false.
     */
    override fun deepCopy(withKey: Boolean): PEOverlayMaskParams {
        return PEOverlayMaskParams(this)
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nPushManualEffect(manager: Long, image: Long, mask: Long)

    private external fun nPushManualEffectEraser(manager: Long, image: Long, mask: Long, isEraser: Boolean)

    private external fun nRefreshLastPaint(manager: Long)

    private external fun nGetGestureDeliver(instance: Long): Long

    private external fun nGetBrushModel(instance: Long): Long

    private external fun nGetMaskModel(instance: Long): Long

    private external fun nSetManualEffectParams(instance: Long, param: Long)

    private external fun nSetAutoEffectParams(instance: Long, param: Long)

    private external fun nSetManualMaskAlpha(instance: Long, maskAlpha: Float)

    private external fun nGetManualMaskAlpha(instance: Long): Float

    private external fun nSetAutoMaskAlpha(instance: Long, maskAlpha: Float)

    private external fun nGetAutoMaskAlpha(instance: Long): Float

    private external fun nSetIsManualEffectMixMask(instance: Long, isMixMask: Boolean)

    private external fun nGetIsManualEffectMixMask(instance: Long): Boolean

    private external fun nSetIsShowTotalMask(instance: Long, isShow: Boolean)

    private external fun nGetIsShowTotalMask(instance: Long): Boolean

    private external fun nSetIsNeedRefresh(instance: Long, isNeedRefresh: Boolean)

    private external fun nGetIsNeedRefresh(instance: Long): Boolean

    private external fun nSetIsRefreshReplaceStackTop(instance: Long, isReplace: Boolean)

    private external fun nGetIsRefreshReplaceStackTop(instance: Long): Boolean

    private external fun nSetMaxProcessSize(instance: Long, maxProcessSize: Int)

    private external fun nGetMaxProcessSize(instance: Long): Int

    private external fun nSetLowMemory(instance: Long, isLow: Boolean)

    private external fun nGetLowMemory(instance: Long): Boolean

    private external fun nSetJitterRange(instance: Long, jitter: Float)

    private external fun nGetJitterRange(instance: Long): Float

    private external fun nSetProgress(instance: Long, progress: Float)

    private external fun nGetProgress(instance: Long): Float

    private external fun nGetTopEffectImage(instance: Long): VFCBaseImage?

    private external fun nGetTopMaskImage(instance: Long): VFCBaseImage?

    private external fun nCanRefreshPaint(instance: Long): Boolean

    private external fun nResetAutoEffect(instance: Long)
}
