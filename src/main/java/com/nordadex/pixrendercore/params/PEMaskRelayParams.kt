/*
 * Holds a native parameter object that carries a mask model and accepts a mask image by handle.
 * Construction sets nativeInstance and then wraps its mask model child. setMaskImage hands the
 * image's native handle over and can release the Kotlin image afterwards.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage
import com.nordadex.pixrendercore.node.PEMaskModel

class PEMaskRelayParams : PEBaseParams {
    constructor() : super() {
        this.nativeInstance = nCreate()
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    constructor(instance: Long) : super() {
        this.nativeInstance = nCreateWithInstance(instance)
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    private external fun nSetMaskImage(instance: Long, value: Long)
    private external fun nGetMaskModel(instance: Long): Long

    val maskModel: PEMaskModel

    /**
     * The image is passed by handle. With needRelease true it is released only after nSetMaskImage
     * returns, so the native call never receives an already released image.
     */
    fun setMaskImage(mask: VFCBaseImage, needRelease: Boolean) {
        nSetMaskImage(nativeInstance, mask.nativeInstance)
        if (needRelease) {
            mask.release()
        }
    }

    /**
     * The temporary handle from nDeepCopy is released once the new wrapper has its own.
     */
    override fun deepCopy(withKey: Boolean): PEMaskRelayParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEMaskRelayParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
