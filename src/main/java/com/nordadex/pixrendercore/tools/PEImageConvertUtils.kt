package com.nordadex.pixrendercore.tools

import android.graphics.Bitmap
import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCBasePoint2f
import com.renvozo.visualfunctions.VFCBaseRect
import com.renvozo.visualfunctions.VFCBaseTexture
import com.renvozo.visualfunctions.VFCDetectResult
import com.renvozo.visualfunctions.VFCFace
import com.renvozo.visualfunctions.VFCFaceDetectionResult
import java.nio.ByteBuffer

/**
 * 用于VFCBaseImage和Bitmap等数据之间相互转换，包含VFCBaseTexture的数据交互
 */
internal object PEImageConvertUtils {
    /**
     * Param: [texture] VFCBaseTexture
     * Param: [needRelease] unused
     * Return: always null
     */
    fun vfcBaseImageFromVFCBaseTexture(texture: VFCBaseTexture?, needRelease: Boolean): VFCBaseImage? {
        return null
    }

    /**
     * Param: [image] VFCBaseImage
     * Param: [needRelease] If [needRelease] == true, the [image] has been released in function end.
     * Return: always null
     */
    fun vfcBaseTextureFromVFCBaseImage(
        image: VFCBaseImage?,
        needRelease: Boolean,
    ): VFCBaseTexture? {
        // A zero handle is rejected here so it never reaches native code.
        if (image == null || image.nativeInstance == 0L|| !image.isValid) {
            return null
        }

        nVfcBaseTextureFromVFCBaseImage(image.nativeInstance)

        if (needRelease) {
            image.release()
        }

        return null
    }

    /**
     * Param: [image] VFCBaseImage
     * Param: [needRelease] If [needRelease] == true, the [image] has been released in function end.
     * Param: [channelMode] CHANNEL_MODE
     * Param: [channelTarget] CHANNEL_TARGET
     * Param: [binaryThreshold] if channelMode == 0, binaryThreshold == 0 and the channel already matches,
     *        the image is returned unchanged.
     * Return: VFCBaseImage
     *
     * 1.this function is mainly used to convert channel.
     * 2.if needRelease is true,origin image will be released,thus,the return VFCBaseImage has nothing to do with origin one.
     */
    fun vfcBaseImageFromVFCBaseImage(
        image: VFCBaseImage?,
        needRelease: Boolean,
        channelMode: Int = 0,
        channelTarget: Int = 4,
        binaryThreshold: Int = 0
    ): VFCBaseImage? {
        if (image == null || !image.isValid) {
            return null
        } else if (channelMode == 0 && image.channel == channelTarget
            && binaryThreshold == 0) {
            // This returns the input object itself, not a copy, and it is not released even when
            // needRelease is true. Releasing the result therefore releases the caller's image.
            return image
        }

        val vfcBaseImage: VFCBaseImage = nVfcBaseImageFromVFCBaseImage(image.nativeInstance, channelMode, channelTarget, binaryThreshold)

        // The release comes after the native call, since the native side reads from the input's
        // handle.
        if (needRelease) {
            image.release()
        }

        return vfcBaseImage
    }

    /**
     * Param: [bitmap] Bitmap
     * Param: [needRelease] If [needRelease] == true, the [bitmap] has been recycled in function end.
     * Param: [channelMode] CHANNEL_MODE
     * Param: [channelTarget] RGBA_IMAGE / 8U_IMAGE
     * Param: [binaryThreshold] 默认 0
     * Return: VFCBaseImage
     *
     * Note: we should decide if use static function to convert [Bitmap -> VFCBaseImage]?
     */
    fun vfcBaseImageFromBitmap(
        bitmap: Bitmap?,
        needRelease: Boolean,
        channelMode: Int = 0,
        channelTarget: Int = 4,
        binaryThreshold: Int = 0
    ): VFCBaseImage? {
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }

        // Image.getDataPtr()返回的是BYTE[]，与C++数组大小相同，BitmapFactory必须是相同的数据结构!
        val bitmapChannel: Int = if (bitmap.config == Bitmap.Config.ALPHA_8) 1 else 4
        val width: Int = bitmap.width
        val height: Int = bitmap.height
        // One byte per pixel for ALPHA_8 and four for every other config. For example, a 100x50
        // ARGB_8888 bitmap needs 20000 bytes. copyPixelsToBuffer throws if the buffer holds fewer
        // bytes than the bitmap's pixel data.
        val array = ByteBuffer.allocate(width * height * bitmapChannel)

        bitmap.copyPixelsToBuffer(array)
        val byteArray = array.array()
        val vfcBaseImage = VFCBaseImage()
        vfcBaseImage.width = width
        vfcBaseImage.height = height
        // The stride is taken as width times channel with no row padding, so 100 px RGBA gives
        // 400. The C++ side reads the byte array with this layout.
        vfcBaseImage.stride = width * bitmapChannel
        vfcBaseImage.channel = bitmapChannel
        vfcBaseImage.dataPtr = byteArray

        // Passing true releases the temporary wrapper after conversion. When no conversion is
        // needed, the early return skips the release and the wrapper itself comes back.
        val convertImage: VFCBaseImage? = vfcBaseImageFromVFCBaseImage(vfcBaseImage, true, channelMode, channelTarget, binaryThreshold)

        // Recycling is done last because the pixels were already copied into byteArray, so the
        // returned image does not depend on the bitmap.
        if (needRelease) {
            bitmap.recycle()
        }

        return convertImage
    }

    /**
     * Param: [image] VFCBaseImage
     * Param: [needRelease] If [needRelease] == true, the [image] has been released in function end.
     * Return: Bitmap
     */
    fun bitmapFromVFCBaseImage(
        image: VFCBaseImage?,
        needRelease: Boolean,
        channelMode: Int = 0,
        channelTarget: Int = 4,
        binaryThreshold: Int = 0
    ): Bitmap? {
        if (image == null || !image.isValid) {
            return null
        }

        // needRelease is forwarded, so the input is released only when a channel conversion
        // actually produces a new image.
        val vfcBaseImage: VFCBaseImage = vfcBaseImageFromVFCBaseImage(image, needRelease, channelMode, channelTarget, binaryThreshold) ?: return null

        // The config follows channelTarget, not the converted image's channel. A target of 1 needs
        // width*height bytes and any other target needs width*height*4.
        val config: Bitmap.Config = if (channelTarget == 1) {   //灰度图像
            Bitmap.Config.ALPHA_8
        } else {
            Bitmap.Config.ARGB_8888
        }

        // wrap shares the dataPtr array without copying and starts at position 0.
        val byteBuffer: ByteBuffer = ByteBuffer.wrap(vfcBaseImage.dataPtr)

        // Image.getDataPtr()返回的是BYTE[]，与C++数组大小相同，BitmapFactory必须是相同的数据结构!
        val bitmap: Bitmap = Bitmap.createBitmap(vfcBaseImage.width, vfcBaseImage.height, config)
        // This throws if the buffer has fewer remaining bytes than the bitmap needs, so channel
        // count and config must agree.
        bitmap.copyPixelsFromBuffer(byteBuffer)

        // Release the converted image
        if (vfcBaseImage !== image || needRelease) {
            vfcBaseImage.release()
        }

        return bitmap
    }

    /**
     * Param: [srcFace] Value Copy
     * Param: [width]
     * Param: [height]
     * Param: [cropRect]
     * Param: [normalized]
     * Return: VFCFace
     */
    fun convertCropFaceData(srcFace: VFCFace, width: Float, height: Float, cropRect: VFCBaseRect, normalized: Boolean): VFCFace {
        // A face with a zero handle yields an empty VFCFace instead of a native call.
        if (srcFace.a == 0L) {
            return VFCFace()
        }

        val face: VFCFace = nConvertCropFaceData(srcFace.a, width, height, cropRect.a, normalized)

        // 需要考虑下是否需要copy

        return face
    }

    /**
     * Param: [srcBaseTexture] copy src
     * Param: [dstBaseTexture]
     */
    fun copySrcVFCBaseTextureInfoToDstVFCBaseTexture(srcBaseTexture: VFCBaseTexture, dstBaseTexture: VFCBaseTexture) {
        // If either handle is zero, the call silently does nothing.
        if (srcBaseTexture.a == 0L || dstBaseTexture.a == 0L) {
            return
        }
        nCopySrcVFCBaseTextureInfoToDstVFCBaseTexture(srcBaseTexture.a, dstBaseTexture.a)
    }

    /**
     * Param: [texture] VFCBaseTexture
     */
    fun releaseVFCBaseTexture(texture: VFCBaseTexture) {
        if (texture.a == 0L) {
            return
        }

        nReleaseVFCBaseTexture(texture.a)
    }

    /**
     * Param: [image] VFCBaseImage
     * Return: outer and inner contour points, empty arrays if the image is invalid
     */
    fun getContourPoints(image: VFCBaseImage?, binaryThreshold: Int, morph: Int): Pair<Array<Array<VFCBasePoint2f>>, Array<Array<VFCBasePoint2f>>> {
        // An invalid image gives two empty arrays rather than null, so callers can iterate without
        // a null check.
        if (image == null || image.nativeInstance == 0L|| !image.isValid) {
            return Pair<Array<Array<VFCBasePoint2f>>, Array<Array<VFCBasePoint2f>>>(emptyArray(), emptyArray())
        }

        return nGetContourPoints(image.nativeInstance, binaryThreshold, morph)
    }

    fun getContourPoints(texture: VFCBaseTexture?, binaryThreshold: Int, morph: Int): Pair<Array<Array<VFCBasePoint2f>>, Array<Array<VFCBasePoint2f>>> {
        return getContourPoints(vfcBaseImageFromVFCBaseTexture(texture, false), binaryThreshold, morph)
    }

    /**
     * 需要判断VFC已支持高清人脸模式
     * Param: [image] VFCBaseImage
     * Param: [faceID] faceID
     * Param: [faceData] AlgoResult
     * Param: [cropRect]
     * Return: VFCBaseImage
     */
    fun getCropPerfectFaceImage(image: VFCBaseImage?, faceID: Int, faceData: VFCFaceDetectionResult, cropRect: VFCBaseRect): VFCBaseImage? {
        // An invalid input returns an empty VFCBaseImage rather than null, so callers must check
        // isValid on the result.
        if (image == null || image.nativeInstance == 0L|| !image.isValid) {
            // 防止PE传入VFCBaseImage类型是null
            return VFCBaseImage()
        }

        return nGetCropPerfectFaceImage(image.nativeInstance, faceID, faceData.a, cropRect.a)
    }

    /**
     * Param: [detectResult]
     * Param: [faceID]
     * Return: VFCBaseImage
     */
    fun getDetectSizeFaceParsingMaskBaseImage(detectResult: VFCDetectResult, faceID: Int): VFCBaseImage {
        // A zero handle gives an empty image, never null.
        if (detectResult.a == 0L) {
            return VFCBaseImage()
        }

        return nGetDetectSizeFaceParsingMaskBaseImage(detectResult.a, faceID)
    }

    /**
     * Param: [mask]
     * Param: [addMask]
     * Note: mask will be added addMask
     */
    fun mergeMask(mask: VFCBaseImage, addMask: VFCBaseImage) {
        // addMask is merged into mask in place. If either handle is zero, nothing changes.
        if (mask.nativeInstance == 0L|| addMask.nativeInstance == 0L) {
            return
        }

        nMergeMask(mask.nativeInstance, addMask.nativeInstance)
    }

    /**
     * Param: [image] VFCBaseImage
     * Param: [modifyOriginal] if false, a deep copy is inverted
     * Return: the inverted mask, or [image] itself if it has no native instance
     */
    fun getInvertMaskWithImage(image: VFCBaseImage, modifyOriginal: Boolean): VFCBaseImage {
        // Without a native instance the input comes back as is, even when modifyOriginal is false,
        // so no copy is made.
        if (image.nativeInstance == 0L) {
            return image
        }

        // The native call edits pixels in place, which is why the deep copy is required to leave
        // the caller's image untouched.
        val convertImage: VFCBaseImage = if (modifyOriginal) {
            image
        } else {
            image.deepCopy()
        }

        nGetInvertMask(convertImage.nativeInstance)
        return convertImage
    }

    /**
     * Param: [image] VFCBaseImage
     * Param: [modifyOriginal] if false, deep copy will be generated
     * Param: [radius]
     * Return: VFCBaseImage
     */
    fun getDilationImage(image: VFCBaseImage?, radius: Int, modifyOriginal: Boolean): VFCBaseImage? {
        if (image == null || image.nativeInstance == 0L || !image.isValid) {
            return VFCBaseImage()
        }

        val convertImage: VFCBaseImage = if (modifyOriginal) {
            image
        } else {
            image.deepCopy()
        }

        // nDilationImage returns nothing and changes convertImage directly.
        nDilationImage(convertImage.nativeInstance, radius)
        return convertImage
    }

    /**
     * Param: [image] VFCBaseImage
     * Param: [radius]
     * Return: VFCBaseImage
     */
    fun getStackBlurImage(image: VFCBaseImage?, radius: Int): VFCBaseImage? {
        if (image == null || image.nativeInstance == 0L || !image.isValid) {
            return VFCBaseImage()
        }

        // Blur results come back as a separate object from native, and there is no in-place
        // variant.
        val convertImage: VFCBaseImage = nGetStackBlurImage(image.nativeInstance, radius)
        return convertImage
    }

    /**
     * Param: [image] VFCBaseImage
     * Param: [binaryThreshold]
     * Param: [morph]
     * @return VFCBaseImage
     */
    fun getMorphologyImage(image: VFCBaseImage?, binaryThreshold: Int, morph: Int): VFCBaseImage? {
        if (image == null || image.nativeInstance == 0L || !image.isValid) {
            return VFCBaseImage()
        }

        return nGetMorphologyImage(image.nativeInstance, binaryThreshold, morph)
    }

    /**
     * Param: [image] VFCBaseImage
     * Param: [filterMode]
     * Param: [width]
     * Param: [height]
     * @return VFCBaseImage
     */
    fun getScaleFilterImage(image: VFCBaseImage?, filterMode: Int, width: Int, height: Int): VFCBaseImage? {
        if (image == null || image.nativeInstance == 0L || !image.isValid) {
            return VFCBaseImage()
        }

        return nGetScaleFilterImage(image.nativeInstance, filterMode, width, height)
    }

    /**
     * Unlike the other wrappers, this one does no handle or validity check, so callers must pass a
     * live face and image.
     */
    fun shiftMaskHead(face: VFCFace, image: VFCBaseImage, offset: Int): VFCBaseImage? {
        return nShiftMaskHead(face.a, image.nativeInstance, offset)
    }

    /**
     * Param: [maskImage] VFCBaseImage
     * Param: [edgeSize]
     * @return VFCBaseImage
     */
    fun getAutoCutoutEdge(maskImage: VFCBaseImage?, edgeSize: Int = 21): VFCBaseImage {
        // The default edge size is 21.
        if (maskImage == null || maskImage.nativeInstance == 0L|| !maskImage.isValid) {
            return VFCBaseImage()
        }

        return nGetAutoCutoutEdge(maskImage.nativeInstance, edgeSize)
    }

    //region external function declaration
    private external fun nVfcBaseImageFromVFCBaseTexture(imageInstance: Long): VFCBaseImage

    private external fun nVfcBaseImageFromVFCBaseImage(imageInstance: Long, channelMode: Int, channelTarget: Int, binaryThreshold: Int): VFCBaseImage

    private external fun nVfcBaseTextureFromVFCBaseImage(imageInstance: Long): VFCBaseTexture

    private external fun nGetInvertMask(image: Long)

    private external fun nDilationImage(image: Long, radius: Int)

    private external fun nGetStackBlurImage(image: Long, radius: Int): VFCBaseImage

    private external fun nGetScaleFilterImage(image: Long, filterMode: Int, width: Int, height: Int): VFCBaseImage

    /**
     * The native parameters are named type and size, but they receive binaryThreshold and morph by
     * position.
     */
    private external fun nGetMorphologyImage(image: Long, type: Int, size: Int): VFCBaseImage

    /**
     * offset is passed in the position named direction.
     */
    private external fun nShiftMaskHead(face: Long, image: Long, direction: Int): VFCBaseImage

    private external fun nGetAutoCutoutEdge(mask: Long, edgeSize: Int): VFCBaseImage

    /**
     * The result pairs outer contours first and inner contours second.
     */
    private external fun nGetContourPoints(image: Long, binaryThreshold: Int, morph: Int): Pair<Array<Array<VFCBasePoint2f>>, Array<Array<VFCBasePoint2f>>>

    private external fun nGetCropPerfectFaceImage(image: Long, faceID: Int, faceData: Long, cropRect: Long): VFCBaseImage

    private external fun nGetDetectSizeFaceParsingMaskBaseImage(detectResult: Long, faceID: Int): VFCBaseImage

    private external fun nMergeMask(mask: Long, addMask: Long)

    private external fun nReleaseVFCBaseTexture(textureInstance: Long)

    private external fun nCopySrcVFCBaseTextureInfoToDstVFCBaseTexture(srcBaseTexture: Long, dstBaseTexture: Long)

    private external fun nConvertCropFaceData(face: Long, width: Float, height: Float, cropRect: Long, normalized: Boolean): VFCFace
//endregion
}
