/*
 * Wraps a native mask-input handle supplied by the caller, exposing its blur radius and reverse
 * flag as properties and accepting the mask either as an image or as a texture id. Every property
 * read or write goes straight to native code, so nothing is cached in Kotlin.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCBaseImage

class PEMaskInput(var nativeInstance: Long) {
    private external fun nGetIsReverse(instance: Long): Boolean
    private external fun nGetMaskBlurRadius(instance: Long): Float
    private external fun nSetInputMaskImage(instance: Long, maskBaseImageInstance: Long)
    private external fun nSetInputMaskTexture(instance: Long, maskTexture: Int)
    private external fun nSetIsReverse(instance: Long, isReverse: Boolean)
    private external fun nSetMaskBlurRadius(instance: Long, maskBlurRadius: Float)

    var maskBlurRadius: Float
        get() = nGetMaskBlurRadius(nativeInstance)
        set(maskBlurRadius) = nSetMaskBlurRadius(nativeInstance, maskBlurRadius)

    var isReverse: Boolean
        get() = nGetIsReverse(nativeInstance)
        set(isReverse) = nSetIsReverse(nativeInstance, isReverse)

    /**
     * Only the image handle is passed to native code. With needRelease true, the Kotlin image is
     * released right after that call, so callers must not use it afterwards.
     */
    fun setInputMaskImage(image: VFCBaseImage, needRelease: Boolean) {
        nSetInputMaskImage(nativeInstance, image.nativeInstance)
        if (needRelease) image.release()
    }

    fun setInputMaskTexture(texture: Int) = nSetInputMaskTexture(nativeInstance, texture)
}
