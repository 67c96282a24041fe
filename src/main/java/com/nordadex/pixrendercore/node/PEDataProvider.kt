/*
 * Base class that reads pixel data and metadata from a native object whose handle a subclass
 * stores in nativeInstance. Framebuffer, texture, pixel and detection reads return an empty or
 * zero value when the handle is zero. Size, channel, stride and orientation reads go to the native
 * side on every access, with nothing cached.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCDetectResult
import java.nio.ByteBuffer

open class PEDataProvider {

    var nativeInstance: Long = 0

    fun readFramebuffer(): ByteBuffer {
        return if (nativeInstance == 0L) {
            ByteBuffer.allocate(0)
        } else {
            // wrap shares the returned array without copying, and the buffer starts at position 0
            // with its limit equal to the array length.
            ByteBuffer.wrap(nReadFramebuffer(nativeInstance))
        }
    }

    fun getTextureId(): UInt {
        return if (nativeInstance == 0L) {
            0u
        } else {
            nGetTextureId(nativeInstance)
        }
    }

    fun getPixels(): ByteArray {
        return if (nativeInstance == 0L) {
            ByteArray(0)
        } else {
            nGetPixels(nativeInstance)
        }
    }

    val width: Int
        get() = nGetWidth(nativeInstance)

    val height: Int
        get() = nGetHeight(nativeInstance)

    val channels: Int
        get() = nGetChannels(nativeInstance)

    val stride: Int
        get() = nGetStride(nativeInstance)

    val orientation: Int
        get() = nGetOrientation(nativeInstance)

    /**
     * A zero handle yields a wrapper around 0 rather than null.
     */
    val detectResult: VFCDetectResult
        get() = if (nativeInstance == 0L) {
            VFCDetectResult(0)
        } else VFCDetectResult(nGetDetectResult(nativeInstance))


    private external fun nReadFramebuffer(nativeInstance: Long): ByteArray

    private external fun nGetTextureId(nativeInstance: Long): UInt

    private external fun nGetPixels(nativeInstance: Long): ByteArray

    private external fun nGetWidth(nativeInstance: Long): Int

    private external fun nGetHeight(nativeInstance: Long): Int

    private external fun nGetChannels(nativeInstance: Long): Int

    private external fun nGetStride(nativeInstance: Long): Int

    private external fun nGetOrientation(nativeInstance: Long): Int

    private external fun nGetDetectResult(nativeInstance: Long): Long
}
