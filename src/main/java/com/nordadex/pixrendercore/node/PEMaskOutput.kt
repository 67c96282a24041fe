/*
 * Wraps a caller-supplied native mask-output handle and reads back the produced mask as a texture
 * id or as an image. It also exposes the same blur radius and reverse flag as the mask input. All
 * accessors go straight to native code without checking the handle.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCBaseImage

class PEMaskOutput(var nativeInstance: Long) {
    private external fun nGetIsReverse(instance: Long): Boolean
    private external fun nGetMaskBlurRadius(instance: Long): Float
    private external fun nGetOutputMaskImage(instance: Long): VFCBaseImage
    private external fun nGetOutputMaskTexture(instance: Long): Int
    private external fun nSetIsReverse(instance: Long, isReverse: Boolean)
    private external fun nSetMaskBlurRadius(instance: Long, maskBlurRadius: Float)

    val outputMaskTexture: Int
        get() = nGetOutputMaskTexture(nativeInstance)

    /**
     * Each read asks native code for the image again.
     */
    val outputMaskImage: VFCBaseImage
        get() = nGetOutputMaskImage(nativeInstance)

    var maskBlurRadius: Float
        get() = nGetMaskBlurRadius(nativeInstance)
        set(maskBlurRadius) = nSetMaskBlurRadius(nativeInstance, maskBlurRadius)

    var isReverse: Boolean
        get() = nGetIsReverse(nativeInstance)
        set(isReverse) = nSetIsReverse(nativeInstance, isReverse)
}
