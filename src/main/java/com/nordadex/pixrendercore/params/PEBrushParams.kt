/*
 * Wraps a native brush-parameter object, addressed by the inherited nativeInstance handle, and
 * exposes its settings as Kotlin properties and methods that forward straight to JNI calls.
 * Construction first creates or rebuilds the native object. It then fetches the handles of the
 * brush and mask sub-objects and wraps each one once, in brushModel and maskModel. Mask reset,
 * mask reversal and the cutout flags all act on that same native object. deepCopy yields a
 * separate wrapper around a fresh native handle.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCBaseRect
import com.renvozo.visualfunctions.VFCBaseSize
import com.nordadex.pixrendercore.node.PEBrushModel
import com.nordadex.pixrendercore.node.PEGestureDeliver
import com.nordadex.pixrendercore.node.PEMaskModel

class PEBrushParams : PEBaseParams {

    /**
     * 笔刷model
     */
    val brushModel: PEBrushModel

    /**
     * 画笔的mask
     */
    val maskModel: PEMaskModel

    /**
     * 外部注入触摸事件的类
     */
    private val gestureDeliverInstance = PEGestureDeliver()

    /**
     * nativeInstance is assigned first because the native object must exist before nGetBrushModel
     * and nGetMaskModel can be asked for its sub-object handles.
     */
    constructor() {
        nativeInstance = nCreate()
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel  = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    /**
     * Builds from an existing native handle through nCreateWithInstance, and keeps only the handle
     * that call returns, not the one passed in.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel  = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    /**
     * 在处理图片变化时，是否重置参数(笔刷节点)
     */
    var resetOnImageChange: Boolean
        get() = nGetResetOnImageChange(nativeInstance)
        set(value) = nSetResetOnImageChange(nativeInstance, value)

    /**
     * 获取外部注入触摸事件的类
     */
    val gestureDeliver: PEGestureDeliver?
        get() {
            // One wrapper is reused on every call. When native gives a nonzero handle, the wrapper
            // is pointed at it and linked back to this params object. When native gives 0, the
            // wrapper is returned unchanged and keeps whatever handle it last held.
            val instance = nGetGestureDeliver(nativeInstance)
            if (instance != 0L) {
                gestureDeliverInstance.nativeInstance = instance
                gestureDeliverInstance.attachParams = this
            }
            return gestureDeliverInstance
        }

    /**
     * 笔刷画笔处理mask
     */
    val maskImage : VFCBaseImage?
        get() = if(nativeInstance == 0L) null else nGetMaskImage(nativeInstance)

    /**
     * 获取笔刷画笔处理mask大小
     */
    val maskSize : VFCBaseSize
        get() = nGetMaskSize(nativeInstance)

    /**
     * 为一个矩形范围内的笔刷图片
     */
    fun getPaintRectMaskImage(rect : VFCBaseRect, size: VFCBaseSize) : VFCBaseImage? =
        if(nativeInstance == 0L) null else throw NullPointerException()

    /**
     * 是否抠图图片
     */
    var cutoutByMask: Boolean
        get() = nGetCutoutByMask(nativeInstance)
        set(value) = nSetCutoutByMask(nativeInstance, value)

    /**
     * 抠图时mask是否反转
     */
    var cutoutByMaskReverse: Boolean
        get() = nGetCutoutByMaskReverse(nativeInstance)
        set(value) = nSetCutoutByMaskReverse(nativeInstance, value)

    /**
     * mask是否使用alpha通道
     */
    var cutoutByMaskUseAlphaChannel: Boolean
        get() = nGetCutoutByMaskUseAlphaChannel(nativeInstance)
            set(value) = nSetCutoutByMaskUseAlphaChannel(nativeInstance, value)

    /**
     * 重置mask，恢复
     * isEnterStack 是否进Stack
     * */
    fun resetMaskImage(image: VFCBaseImage, needRelease : Boolean, mode : Int = 0, reverseMask : Boolean = false, dataAlpha : Float = 1f, isEnterStack : Boolean = true) {
        // Only this overload passes isEnterStack, through nResetMaskImageStack. The release comes
        // after the native call, so image.nativeInstance is read while the image is still alive.
        nResetMaskImageStack(nativeInstance, image.nativeInstance, mode, reverseMask, dataAlpha, isEnterStack)
        if(needRelease) {
            image.release()
        }
    }

    /**
     * Works like the overload above but goes through nResetMaskImage, which takes no stack flag.
     * When needRelease is false, the caller still owns image and must release it.
     */
    fun resetMaskImage(image: VFCBaseImage, needRelease : Boolean, mode : Int = 0, reverseMask : Boolean = false, dataAlpha : Float = 1f) {
        nResetMaskImage(nativeInstance, image.nativeInstance, mode, reverseMask, dataAlpha)
        if(needRelease) {
            image.release()
        }
    }

    /**
     * 重置mask，涂抹和套索全恢复
     */
    fun resetStatus() {
        nResetStatus(nativeInstance)
    }

    /**
     * 将笔刷画笔的mask反转
     */
    fun reverseMask() {
        nReverseMask(nativeInstance)
    }

    /**
     * The temporary handle from nDeepCopy only feeds nCreateWithInstance in the new wrapper and is
     * then passed to nRelease. The returned object keeps just the handle that constructor
     * produced.
     */
    override fun deepCopy(withKey: Boolean) : PEBrushParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val newParams = PEBrushParams(instance)
        nRelease(instance)
        return newParams
    }


    // ====================================================================================
    // native 方法区
    // ====================================================================================
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)
    private external fun nSetResetOnImageChange(instance: Long, value: Boolean)
    private external fun nSetCutoutByMask(instance: Long, value: Boolean)
    private external fun nSetCutoutByMaskReverse(instance: Long, value: Boolean)
    private external fun nSetCutoutByMaskUseAlphaChannel(instance: Long, value: Boolean)
    private external fun nGetResetOnImageChange(instance: Long): Boolean
    private external fun nGetGestureDeliver(instance: Long): Long
    private external fun nGetBrushModel(instance: Long): Long
    private external fun nGetMaskModel(instance: Long): Long
    private external fun nGetMaskImage(instance: Long) : VFCBaseImage
    private external fun nGetMaskSize(instance: Long) : VFCBaseSize
    private external fun nGetPaintRectMaskImage(instance: Long, rectArray: Long, sizeArray: Long) : VFCBaseImage
    private external fun nGetCutoutByMask(instance: Long): Boolean
    private external fun nGetCutoutByMaskReverse(instance: Long): Boolean
    private external fun nGetCutoutByMaskUseAlphaChannel(instance: Long): Boolean
    private external fun nResetMaskImage(instance: Long, imgae : Long, mode : Int, reverseMask : Boolean, dataAlpha : Float)
    private external fun nResetMaskImageStack(instance: Long, imgae : Long, mode : Int, reverseMask : Boolean, dataAlpha : Float, isEnterStack: Boolean)
    private external fun nResetStatus(instance: Long)
    private external fun nReverseMask(instance: Long)
}
