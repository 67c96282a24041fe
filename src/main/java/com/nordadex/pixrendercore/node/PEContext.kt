/*
 * Wraps one native rendering context behind a Long handle. Construction loads the native
 * libraries, creates the context and fetches its detection-options handle, and every other member
 * passes that handle to a private external function. init(context) hands over the Android Context
 * and sets cache and log folders under the app's external files directory. The image helpers pass
 * input images by handle, return images built natively, and can release the input afterwards.
 * release frees the context and zeroes the handle.
 */
package com.nordadex.pixrendercore.node

import android.content.Context
import com.renvozo.mtsoloader.MTSoloader
import com.renvozo.visualfunctions.VFCBaseColor
import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCBaseRect
import com.renvozo.visualfunctions.VFCBaseSize

class PEContext {

    /**
     * Zero means no native context exists. It is set in the constructor and reset to zero by
     * release.
     */
    var nativeInstance: Long = 0

    val detectOptions: PEDetectOptions

    companion object {
        /**
         * Loads the libraries in a fixed order, each inside its own try, so a failure is only
         * printed and the remaining libraries are still attempted. A library that failed to load
         * shows up later as an UnsatisfiedLinkError when one of its external functions is called.
         */
        fun loadLibrary() {
            try {
                MTSoloader.loadLibrary("c++_shared")
            } catch (e:Throwable) {
                e.printStackTrace()
            }
            try {
                MTSoloader.loadLibrary("Type")
            } catch (e:Throwable) {
                e.printStackTrace()
            }
            try {
                MTSoloader.loadLibrary("mttypes")
            } catch (e:Throwable) {
                e.printStackTrace()
            }
            try {
                MTSoloader.loadLibrary("MTAiInterface")
            } catch (e:Throwable) {
                e.printStackTrace()
            }
            try {
                MTSoloader.loadLibrary("ARKernelInterface")
            } catch (e:Throwable) {
                e.printStackTrace()
            }
            try {
                MTSoloader.loadLibrary("PixRenderCore")
            } catch (e:Throwable) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Order matters here: the libraries must be loaded before the first external call, and
     * nGetDetectOptions needs the handle that nCreate has just returned.
     */
    init {
        loadLibrary()
        nativeInstance = nCreate()
        detectOptions = PEDetectOptions(nGetDetectOptions(nativeInstance))
    }

    fun init(context: Context) {
        nSetContext(nativeInstance, context)
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case an
        // empty path is passed on.
        setCachePath(context.getExternalFilesDir("PixEngine")?.absolutePath?:"")
        setLogFilePath(context.getExternalFilesDir("PixEngine/PixDebugger")?.absolutePath?:"")
    }

    fun setCachePath(path: String) {
        nSetCachePath(nativeInstance, path)
    }

    fun setLogFilePath(path: String) {
        nSetLogFilePath(nativeInstance, path)
    }

    /**
     * The getter uses the native int as an index into the enum's declaration order, so the value
     * must be in range. The setter sends the enum's id instead, so the two agree only while each
     * id equals the constant's position.
     */
    var logMode: PELogModeEnum
        get() = PELogModeEnum.values()[nGetLogMode(nativeInstance)]
        set(value) = nSetLogMode(nativeInstance, value.id)

    var logLevel: PELogLevelEnum
        get() = PELogLevelEnum.values()[nGetLogLevel(nativeInstance)]
        set(value) = nSetLogLevel(nativeInstance, value.id)

    var autoCacheRgbaData: Boolean
        get() = nGetAutoCacheRgbaData(nativeInstance)
        set(value) = nSetAutoCacheRgbaData(nativeInstance, value)

    var framebufferPoolLimit: Int
        get() = nGetFramebufferPoolLimit(nativeInstance)
        set(value) = nSetFramebufferPoolLimit(nativeInstance, value)

    fun clearFramebufferCache() {
        nClearFramebufferCache(nativeInstance)
    }

    /**
     * Builds the result natively from the image, target size and rect handles. When needRelease is
     * true, the input image is released after the native call, so the caller must not use it
     * afterwards.
     */
    fun generateClampToEdgeImage(
        image: VFCBaseImage,
        finalSize: VFCBaseSize,
        rect: VFCBaseRect,
        needRelease: Boolean
    ): VFCBaseImage? {
        val result = nGenerateClampToEdgeImage(nativeInstance, image.nativeInstance, finalSize.a, rect.a)
        if(needRelease) {
            image.release()
        }
        return result
    }

    fun generateCropImage(
        image: VFCBaseImage,
        rect: VFCBaseRect,
        needRelease: Boolean,
        isRectNormalize: Boolean = true
    ): VFCBaseImage? {
        // A zero image handle skips the native call and returns null. In that case the input is
        // not released, even when needRelease is true.
        if(image.nativeInstance != 0L) {
            val result = nGenerateCropImage(nativeInstance, image.nativeInstance, rect.a, isRectNormalize)
            if(needRelease) {
                image.release()
            }
            return result
        }
        return null
    }

    fun generateColorBlendImage(
        image: VFCBaseImage,
        blendMode: PEBlendModeEnum,
        color: VFCBaseColor,
        alpha: Float,
        needRelease: Boolean
    ): VFCBaseImage? {
        val result = nGenerateColorBlendImage(nativeInstance, image.nativeInstance, blendMode.id, color.a, alpha)
        if(needRelease) {
            image.release()
        }
        return result
    }

    fun prepareImitateMakeupModelImage(image: VFCBaseImage): Boolean {
        return nPrepareImitateMakeupModelImage(nativeInstance, image.nativeInstance)
    }

    fun getImitateMakeupCropModelImage(image: VFCBaseImage): VFCBaseImage {
        return nGetImitateMakeupCropModelImage(nativeInstance, image.nativeInstance)
    }

    /**
     * A second call returns early because the handle is already zero.
     */
    fun release() {
        if (nativeInstance == 0L) {
            return
        }
        nRelease(nativeInstance)
        nativeInstance = 0
    }

    private external fun nCreate(): Long

    private external fun nGetDetectOptions(nativeInstance: Long): Long

    private external fun nSetContext(nativeInstance: Long, context: Context)

    private external fun nSetCachePath(nativeInstance: Long, cachePath: String)

    private external fun nSetLogFilePath(nativeInstance: Long, logFilePath: String)

    private external fun nSetLogMode(nativeInstance: Long, mode: Int)

    private external fun nGetLogMode(nativeInstance: Long): Int

    private external fun nSetLogLevel(nativeInstance: Long, level: Int)

    private external fun nGetLogLevel(nativeInstance: Long): Int

    private external fun nSetAutoCacheRgbaData(nativeInstance: Long, value: Boolean)

    private external fun nGetAutoCacheRgbaData(nativeInstance: Long): Boolean

    private external fun nSetFramebufferPoolLimit(nativeInstance: Long, value: Int)

    private external fun nGetFramebufferPoolLimit(nativeInstance: Long): Int

    private external fun nClearFramebufferCache(nativeInstance: Long)

    private external fun nGenerateClampToEdgeImage(nativeInstance: Long, imageInstance: Long, finalSize: Long, rect: Long): VFCBaseImage
    
    private external fun nGenerateCropImage(nativeInstance: Long, imageInstance: Long, rect: Long, isRectNormalize: Boolean): VFCBaseImage
    
    private external fun nGenerateColorBlendImage(nativeInstance: Long, imageInstance: Long, blendMode: Int, color: Long, alpha: Float): VFCBaseImage

    private external fun nPrepareImitateMakeupModelImage(nativeInstance: Long, image: Long): Boolean

    private external fun nGetImitateMakeupCropModelImage(nativeInstance: Long, modelImage: Long): VFCBaseImage

    private external fun nRelease(nativeInstance: Long)
}
