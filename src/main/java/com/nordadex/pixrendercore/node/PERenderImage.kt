/*
 * Wraps a native render image that is either created from a context or wrapped around an existing
 * handle. It is used to load a base image, an optional separate image for detection, and a
 * framebuffer, to read the image back, and to request and fetch detection results. Every member
 * except release first checks for a 0 handle, then does nothing or returns 0 or an empty wrapper.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCDRTypeEnum
import com.renvozo.visualfunctions.VFCDetectResult

class PERenderImage(var nativeInstance: Long) {

    constructor(context: PEContext) : this(0L) {
        this.nativeInstance = nCreate(context.nativeInstance)
    }

    private external fun nCreate(instance: Long): Long

    private external fun nSetImage(instance: Long, image: Long)

    private external fun nGetImage(instance: Long, image: Long)

    private external fun nSetDetectImage(instance: Long, imageInstance: Long)

    private external fun nSetFramebuffer(instance: Long, framebuffer: Long)

    private external fun nFinalize(instance: Long)

    private external fun nFramebuffer(instance: Long): Int

    private external fun nWidth(instance: Long): Int

    private external fun nHeight(instance: Long): Int

    private external fun nTexture(instance: Long): Int

    private external fun nRequestDetect(instance: Long, drType: Int)

    private external fun nRequestDetectWithArr(instance: Long, drTypes: IntArray)

    private external fun nGetDetectResult(instance: Long): Long

    /**
     * The image handle is passed to native code before the optional release. Neither step happens
     * on a released render image.
     */
    fun setBaseImage(image: VFCBaseImage, needRelease: Boolean) {
        if (nativeInstance != 0L) {
            nSetImage(nativeInstance, image.nativeInstance)
            if (needRelease) image.release()
        }
    }

    fun setDetectImage(image: VFCBaseImage, needRelease: Boolean) {
        if (nativeInstance != 0L) {
            nSetDetectImage(nativeInstance, image.nativeInstance)
            if (needRelease) image.release()
        }
    }

    /**
     * Native code writes into the newly created result. On a 0 handle the fresh image comes back
     * exactly as created.
     */
    fun readBaseImage(): VFCBaseImage {
        val result = VFCBaseImage()
        if (nativeInstance != 0L) nGetImage(nativeInstance, result.nativeInstance)
        return result
    }

    fun setFramebuffer(framebuffer: PEFramebuffer) {
        if (nativeInstance == 0L) return
        nSetFramebuffer(nativeInstance, framebuffer.nativeInstance)
    }

    /**
     * Calls nFinalize with the current handle and then sets it to 0, after which the getters below
     * return 0.
     */
    fun release() {
        nFinalize(nativeInstance)
        nativeInstance = 0L
    }

    val framebufferId: Int
        get() {
            if (nativeInstance == 0L) return 0
            return nFramebuffer(nativeInstance)
        }

    val textureId: Int
        get() {
            if (nativeInstance == 0L) return 0
            return nTexture(nativeInstance)
        }

    val width: Int
        get() {
            if (nativeInstance == 0L) return 0
            return nWidth(nativeInstance)
        }

    val height: Int
        get() {
            if (nativeInstance == 0L) return 0
            return nHeight(nativeInstance)
        }

    fun requestDetectResult(drType: VFCDRTypeEnum) {
        if (nativeInstance == 0L) return
        nRequestDetect(nativeInstance, drType.ordinal)
    }

    /**
     * Converts each type to its ordinal in array order, e.g. the first and third enum constants
     * become [0, 2].
     */
    fun requestDetectResultWithArr(drTypes: Array<VFCDRTypeEnum>) {
        if (nativeInstance == 0L) return
        val arr = IntArray(drTypes.size)
        drTypes.forEachIndexed { index, vfcdrTypeEnum -> run {
            arr[index] = vfcdrTypeEnum.ordinal
        } }
        nRequestDetectWithArr(nativeInstance, arr)
    }

    /**
     * Each read wraps a new VFCDetectResult around the native handle, or around 0 when the render
     * image is released.
     */
    val detectResult: VFCDetectResult
        get() {
            if (nativeInstance == 0L) return VFCDetectResult(0L)
            return VFCDetectResult(nGetDetectResult(nativeInstance))
        }
}
