/*
 * Owns a native data object created at construction. It fills that object with an image and a
 * detection result by handle, and reads mask and origin images back as new wrappers. Size, pixel
 * and framebuffer reads come from PEDataProvider.
 */
package com.nordadex.pixrendercore.node

import android.annotation.SuppressLint
import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCDetectResult

class PEData : PEDataProvider() {

    init {
        nativeInstance = nCreate()
    }

    fun setImage(image: VFCBaseImage) {
        nSetImage(nativeInstance, image.nativeInstance)
    }

    fun setDetectResult(detectResult: VFCDetectResult) {
        nSetDetectResult(nativeInstance, detectResult.a)
    }

    fun clear() {
        nClear(nativeInstance)
    }

    /**
     * Each call wraps the native handle in a new VFCBaseImage object.
     */
    fun getMaskImage(): VFCBaseImage {
        return VFCBaseImage(nGetMaskImage(nativeInstance))
    }

    fun getOriginImage(): VFCBaseImage {
        return VFCBaseImage(nGetOriginImage(nativeInstance))
    }

    fun release() {
        nRelease(nativeInstance)
        nativeInstance = 0L
    }

    /**
     * Called by the garbage collector, so the native object is released even if release was never
     * called explicitly.
     */
    @SuppressLint("Finalize")
    fun finalize() {
        release()
    }

    private external fun nCreate(): Long

    private external fun nSetImage(nativeInstance: Long, imageInstance: Long)

    private external fun nSetDetectResult(nativeInstance: Long, detectResultInstance: Long)

    private external fun nGetMaskImage(nativeInstance: Long): Long

    private external fun nGetOriginImage(instance: Long): Long

    private external fun nClear(nativeInstance: Long)

    private external fun nRelease(nativeInstance: Long)
}
