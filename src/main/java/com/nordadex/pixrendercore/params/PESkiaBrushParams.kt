/*
 * Wraps a native brush parameter object with a mode setting, a mask image accessor, and calls that
 * reset the mask or the brush status. Each constructor sets nativeInstance first and then wraps
 * the native brush and mask models once, which the native getters need. gestureDeliver rebinds one
 * shared wrapper to the current native handle on each read. deepCopy builds a new wrapper from a
 * temporary native copy and then releases that copy.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PEBrushModel
import com.nordadex.pixrendercore.node.PEGestureDeliver
import com.nordadex.pixrendercore.node.PEMaskModel

class PESkiaBrushParams : PEBaseParams {
    /**
     * Shared wrapper that gestureDeliver rebinds; it stays unbound until native code returns a
     * non-zero handle.
     */
    private val deliver = PEGestureDeliver()
    /**
     * Fixed at construction; later native changes to the model handle are not picked up here.
     */
    val brushModel: PEBrushModel
    val maskModel: PEMaskModel

    var mode: Int
        get() = nGetMode(nativeInstance)
        set(value) { nSetMode(nativeInstance, value) }
    val gestureDeliver: PEGestureDeliver
        get() {
            val instance = nGetGestureDeliver(nativeInstance)
            if (instance != 0L) {
                deliver.nativeInstance = instance
                deliver.attachParams = this
            }
            return deliver
        }
    /**
     * Every read calls native code and returns a new VFCBaseImage result; nothing is cached.
     */
    val maskImage: VFCBaseImage
        get() = nGetMaskImage(nativeInstance)

    constructor() : super() {
        nativeInstance = nCreate()
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    /**
     * Keeps the handle from nCreateWithInstance rather than the argument, which lets deepCopy
     * release its temporary handle.
     */
    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
        brushModel = PEBrushModel(nGetBrushModel(nativeInstance))
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    /**
     * When needRelease is true, the image is released right after its handle is handed to native
     * code, so the caller must not use it afterwards.
     */
    fun resetMaskImage(image: VFCBaseImage, needRelease: Boolean) {
        nResetMaskImage(nativeInstance, image.nativeInstance)
        if (needRelease) {
            image.release()
        }
    }

    fun resetStatus() {
        nResetStatus(nativeInstance)
    }

    private external fun nCreate() : Long
    private external fun nGetBrushModel(instance: Long) : Long
    private external fun nGetMaskModel(instance: Long) : Long
    private external fun nSetMode(instance: Long, value: Int)
    private external fun nGetMode(instance: Long) : Int
    private external fun nGetGestureDeliver(instance: Long) : Long
    private external fun nGetMaskImage(instance: Long) : VFCBaseImage
    private external fun nResetMaskImage(instance: Long, maskImage: Long)
    private external fun nResetStatus(instance: Long)
    private external fun nRelease(instance: Long)
    private external fun nCreateWithInstance(instance: Long) : Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    /**
     * The temporary handle from nDeepCopy is released only after the constructor has wrapped it.
     */
    override fun deepCopy(withKey: Boolean): PESkiaBrushParams {
        val deepCopiedInstance = nDeepCopy(nativeInstance, withKey)
        val deepCopied = PESkiaBrushParams(deepCopiedInstance)
        nRelease(deepCopiedInstance)
        return deepCopied
    }
}
