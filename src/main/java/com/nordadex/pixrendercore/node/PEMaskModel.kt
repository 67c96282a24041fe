/*
 * Creates and owns a native mask model built from the handle passed to the constructor. It exposes
 * the model's display settings: whether the mask is shown, its RGB color and alpha, and whether it
 * is blended with the original. Every accessor uses the created handle rather than the constructor
 * argument. That handle is released when the object is finalized.
 */
package com.nordadex.pixrendercore.node

class PEMaskModel(instance: Long) {
    /**
     * Computed once at construction. The argument handle is only used as input to nCreate and is
     * not kept.
     */
    val nativeInstance: Long = nCreate(instance)

    private external fun nCreate(instance: Long): Long

    private external fun nRelease(instance: Long)

    private external fun nGetShowMask(instance: Long): Boolean

    private external fun nGetMaskColorR(instance: Long): Float

    private external fun nGetMaskColorG(instance: Long): Float

    private external fun nGetMaskColorB(instance: Long): Float

    private external fun nGetMaskAlpha(instance: Long): Float

    private external fun nGetBlendWithOrigin(instance: Long): Boolean

    private external fun nSetShowMask(instance: Long, showMask: Boolean)

    private external fun nSetMaskColorB(instance: Long, maskColorB: Float)

    private external fun nSetMaskColorG(instance: Long, maskColorG: Float)

    private external fun nSetMaskColorR(instance: Long, maskColorR: Float)

    private external fun nSetMaskAlpha(instance: Long, maskAlpha: Float)

    private external fun nSetBlendWithOrigin(instance: Long, blendWithOrigin: Boolean)

    /**
     * The handle is a val and is never reset, so this finalize hook is the only place in the class
     * that releases it, when the garbage collector finalizes the object.
     */
    fun finalize() {
        nRelease(nativeInstance)
    }

    var showMask: Boolean
        get () = nGetShowMask(nativeInstance)
        set (showMask) = nSetShowMask(nativeInstance, showMask)

    var maskColorR: Float
        get () = nGetMaskColorR(nativeInstance)
        set (maskColorR) = nSetMaskColorR(nativeInstance, maskColorR)

    var maskColorG: Float
        get () = nGetMaskColorG(nativeInstance)
        set (maskColorG) = nSetMaskColorG(nativeInstance, maskColorG)

    var maskColorB: Float
        get () = nGetMaskColorB(nativeInstance)
        set (maskColorB) = nSetMaskColorB(nativeInstance, maskColorB)

    var maskAlpha: Float
        get () = nGetMaskAlpha(nativeInstance)
        set (maskAlpha) = nSetMaskAlpha(nativeInstance, maskAlpha)

    var blendWithOrigin: Boolean
        get () = nGetBlendWithOrigin(nativeInstance)
        set (blendWithOrigin) = nSetBlendWithOrigin(nativeInstance, blendWithOrigin)
}
