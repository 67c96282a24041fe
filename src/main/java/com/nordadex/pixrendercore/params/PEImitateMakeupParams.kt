/*
 * Wraps a native imitate makeup parameter object. The mask path and alpha are forwarded to native
 * calls, and prepareImage reports whether native preparation succeeded. Afterwards the crop image
 * and crop face points are read back. A result image goes back to native code by handle through
 * setResultImage, which can also release the Kotlin image.
 */
package com.nordadex.pixrendercore.params

import android.graphics.PointF
import com.renvozo.visualfunctions.VFCBaseImage

class PEImitateMakeupParams : PEBaseParams {


    var facialMaskPath: String
        get() = nGetFacialMaskPath(nativeInstance)
        set(value) {
            nSetFacialMaskPath(nativeInstance, value)
        }

    var alpha: Float
        get() = nGetAlpha(nativeInstance)
        set(value) {
            nSetAlpha(nativeInstance, value)
        }

    val cropImage: VFCBaseImage
        get() = nGetCropImage(nativeInstance)

    /**
     * Native code returns flat x,y pairs, so [10, 20, 30, 40] becomes PointF(10, 20) and
     * PointF(30, 40). An even length is expected, and a new list is built on every read.
     */
    val cropFacePoints: List<PointF>
        get() {
            val result = mutableListOf<PointF>()
            val points = nGetCropFacePoints(nativeInstance)
            for (i in points.indices step 2) {
                result.add(PointF(points[i], points[i + 1]))
            }
            return result
        }


    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }


    fun prepareImage(): Boolean {
        return nPrepareImage(nativeInstance)
    }


    /**
     * A null image is ignored without any native call. With needRelease true, the image is
     * released only after its handle has been passed to native code, so the caller must not use it
     * afterwards.
     */
    fun setResultImage(image: VFCBaseImage?, needRelease: Boolean) {
        if (image != null) {
            nSetResultImage(nativeInstance, image.nativeInstance)
            if (needRelease) {
                image.release()
            }
        }
    }

    override fun deepCopy(withKey: Boolean): PEImitateMakeupParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PEImitateMakeupParams(instance).apply {
            this@PEImitateMakeupParams.nRelease(instance)
        }
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetFacialMaskPath(instance: Long): String

    private external fun nSetFacialMaskPath(instance: Long, value: String)

    private external fun nGetAlpha(instance: Long): Float

    private external fun nSetAlpha(instance: Long, value: Float)

    private external fun nGetCropImage(instance: Long): VFCBaseImage

    private external fun nGetCropFacePoints(instance: Long): FloatArray

    private external fun nSetResultImage(instance: Long, resultImage: Long)

    private external fun nPrepareImage(instance: Long): Boolean
}
