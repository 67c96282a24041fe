/*
 * Turns mask bitmaps, colour ints and raw pixel buffers into other formats for renderer code by
 * handing each call straight to a private native function, with no Kotlin-side state or checks.
 * Bitmap methods read the width and height from the bitmap itself; buffer methods pass on whatever
 * dimensions the caller gives. A native library providing these external functions must be
 * registered before the first call, or the JVM throws UnsatisfiedLinkError.
 */
package com.nordadex.pixrendercore.tools

import android.graphics.Bitmap
import com.renvozo.visualfunctions.VFCBaseColor
import java.nio.ByteBuffer

/**
 * 各个类用的工具方法写在这里
 */
object PEUtils {
//region external function declaration
    private external fun nProcessMaskGrayToAlpha(grayMask: Bitmap, width: Int, height: Int): Bitmap

    private external fun nProcessMaskAlphaToGray(grayMask: Bitmap, width: Int, height: Int): Bitmap

    private external fun nVFCBaseColorFromRGBA(color: Int): VFCBaseColor

    private external fun nVFCBaseColorFromARGB(color: Int): VFCBaseColor

    private external fun nGrayToRgba(rgbaData: ByteBuffer, width: Int, height: Int, gray: Int): ByteBuffer

    private external fun nRgbaToGray(rgbaData: ByteBuffer, width: Int, height: Int, gray: Int): ByteBuffer

    private external fun nProcessBytesAlphaToGray(maskData: ByteBuffer, width: Int, height: Int, threshold: Int): ByteBuffer?

    private external fun nProcessBytesGrayToAlpha(maskData: ByteBuffer, width: Int, height: Int, threshold: Int): ByteBuffer?
//endregion

    /*
     * PERenderer工具类
     * @return: Bitmap
     */
    fun processMaskGrayToAlpha(grayMask: Bitmap): Bitmap {
        // Because the dimensions come from the same bitmap, the native side always receives a size
        // that matches the pixels it is given.
        return nProcessMaskGrayToAlpha(grayMask, grayMask.width, grayMask.height)
    }

    /*
     * PERenderer工具类
     * @return: Bitmap
     *
     * ALPHA_8是灰度图，但是Bitmap无法选只拿alpha通道数据，所以需要自行转换
     */
    fun processMaskAlphaToGray(alphaMask: Bitmap): Bitmap {
        return nProcessMaskAlphaToGray(alphaMask, alphaMask.width, alphaMask.height)
    }

    /*
     * PERenderer工具类
     */
    fun vfcBaseColorFromRGBA(rgba: Int): VFCBaseColor {
        return nVFCBaseColorFromRGBA(rgba)
    }

    fun vfcBaseColorFromARGB(argb: Int): VFCBaseColor {
        return nVFCBaseColorFromARGB(argb)
    }

    /**
     * The caller's width and height are not compared with the buffer's capacity here, so a
     * mismatch reaches native code unchecked.
     */
    fun grayToRgba(rgbaData: ByteBuffer, width: Int, height: Int, channelMode: Int): ByteBuffer {
        return nGrayToRgba(rgbaData, width, height, channelMode)
    }

    fun rgbaToGray(rgbaData: ByteBuffer, width: Int, height: Int, channelMode: Int): ByteBuffer {
        return nRgbaToGray(rgbaData, width, height, channelMode)
    }

    /**
     * The threshold defaults to 0, and a null result from native code is passed straight to the
     * caller, who must handle it.
     */
    fun processBytesAlphaToGray(maskData: ByteBuffer, width: Int, height: Int, threshold: Int = 0): ByteBuffer? {
        return nProcessBytesAlphaToGray(maskData, width, height, threshold)
    }

    fun processBytesGrayToAlpha(maskData: ByteBuffer, width: Int, height: Int, threshold: Int = 0): ByteBuffer? {
        return nProcessBytesGrayToAlpha(maskData, width, height, threshold)
    }
}
