/*
 * Wraps a native processing pipeline that holds an ordered set of parameter objects and custom
 * renders. It applies them to render images, to base images, or to a pair of framebuffer/texture
 * targets. A pipeline is either created from a context or wrapped around an existing handle. After
 * release the handle is 0 and each method body returns early or returns an empty result, while the
 * mode properties and needDetectResult still call native code directly. Parameter changes are
 * pushed with add, remove, update or replace before processing.
 */
package com.nordadex.pixrendercore.node

import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCDRTypeEnum
import com.nordadex.pixrendercore.params.PEBaseParams

class PEPipeline(var nativeInstance: Long) {

    private external fun nCreate(instance: Long): Long

    private external fun nClear(instance: Long)

    private external fun nAddParams(instance: Long, paramsInstance: Long, index: Int)

    private external fun nRemoveParams(instance: Long, paramsInstance: Long)

    private external fun nUpdateParams(instance: Long, paramsInstance: Long)

    private external fun nReplaceAllParams(instance: Long, paramsInstanceArray: LongArray)

    private external fun nProcessImage(instance: Long, image: Long): Long

    private external fun nProcessVFCBaseImage(instance: Long, origin: Long, result: Long)

    private external fun nRenderInDoubleBuffer(instance: Long, fboA: Int, texA: Int, fboB: Int, texB: Int, width: Int, height: Int): Int

    private external fun nSetFramebuffer(instance: Long, framebufferA: Long, framebufferB: Long)

    private external fun nGetNeedDetectResult(instance: Long): IntArray

    private external fun nSetPreProcessMode(instance: Long, mode: Int)

    private external fun nSetPostProcessMode(instance: Long, mode: Int)

    private external fun nGetPreProcessMode(instance: Long): Int

    private external fun nGetPostProcessMode(instance: Long): Int

    private external fun nRelease(instance: Long)

    private external fun nAddCustomRender(instance: Long, render: Long)

    private external fun nRemoveCustomRender(instance: Long, render: Long)

    var preProcessMode: Int
        get() = nGetPreProcessMode(nativeInstance)
        set(value) = nSetPreProcessMode(nativeInstance, value)

    var postProcessMode: Int
        get() = nGetPostProcessMode(nativeInstance)
        set(value) = nSetPostProcessMode(nativeInstance, value)

    /**
     * Native code returns ordinals, and each one is used as an index into VFCDRTypeEnum.values(),
     * so a value outside the enum's range throws ArrayIndexOutOfBoundsException.
     * PERenderImage.requestDetectResult uses the same ordinal encoding in the other direction.
     */
    val needDetectResult: Array<VFCDRTypeEnum>
        get() = nGetNeedDetectResult(nativeInstance).map { VFCDRTypeEnum.values()[it] }.toTypedArray()

    /**
     * Starts from 0 through the primary constructor, then stores the handle that nCreate builds
     * from the context.
     */
    constructor(peContext: PEContext) : this(0L) {
        nativeInstance = nCreate(peContext.nativeInstance)
    }

    fun clear() {
        if (nativeInstance == 0L) return
        nClear(nativeInstance)
    }

    /**
     * The index, -1 when omitted, is passed to native code unchanged.
     */
    fun addParams(params: PEBaseParams, index: Int = -1) {
        if (nativeInstance == 0L) return
        nAddParams(nativeInstance, params.nativeInstance, index)
    }

    fun removeParams(params: PEBaseParams) {
        if (nativeInstance == 0L) return
        nRemoveParams(nativeInstance, params.nativeInstance)
    }

    fun addCustomRender(render: PECustomRender) {
        if (nativeInstance == 0L) return
        nAddCustomRender(nativeInstance, render.getNativeInstance())
    }

    fun removeCustomRender(render: PECustomRender) {
        if (nativeInstance == 0L) return
        nRemoveCustomRender(nativeInstance, render.getNativeInstance())
    }

    fun updateParams(params: PEBaseParams) {
        if (nativeInstance == 0L) return
        nUpdateParams(nativeInstance, params.nativeInstance)
    }

    /**
     * An empty list is routed to clear, so native code never receives an empty array. Otherwise
     * list order is kept, e.g. [a, b] becomes [a.nativeInstance, b.nativeInstance].
     */
    fun replaceAllParams(params: List<PEBaseParams>) {
        if (nativeInstance == 0L) return
        if (params.isEmpty()) {
            clear()
            return
        }

        val paramsInstance = LongArray(params.size)
        for ((index, value) in params.withIndex()) {
            paramsInstance[index] = value.nativeInstance
        }

        nReplaceAllParams(nativeInstance, paramsInstance)
    }

    /**
     * When the pipeline is released, this returns a PERenderImage wrapping 0, whose size and id
     * getters all report 0.
     */
    fun processImage(image: PERenderImage): PERenderImage {
        if (nativeInstance == 0L) return PERenderImage(0L)
        return PERenderImage(nProcessImage(nativeInstance, image.nativeInstance))
    }

    /**
     * A fresh result image is always returned. When the pipeline is released, that image comes
     * back unfilled and the origin image is not released even if needRelease is true.
     */
    fun processVFCBaseImage(originImage: VFCBaseImage, needRelease: Boolean): VFCBaseImage {
        val result = VFCBaseImage()
        if (nativeInstance != 0L) {
            nProcessVFCBaseImage(nativeInstance, originImage.nativeInstance, result.nativeInstance)
            if (needRelease) originImage.release()
        }
        return result
    }

    /**
     * Returns whatever int native code reports, or 0 when the pipeline is released.
     */
    fun renderInDoubleBuffer(fboA: Int, texA: Int, fboB: Int, texB: Int, width: Int, height: Int): Int {
        if (nativeInstance == 0L) return 0
        return nRenderInDoubleBuffer(nativeInstance, fboA, texA, fboB, texB, width, height)
    }

    fun setFramebuffer(framebufferA: PEFramebuffer, framebufferB: PEFramebuffer) {
        if (nativeInstance == 0L) return
        nSetFramebuffer(nativeInstance, framebufferA.nativeInstance, framebufferB.nativeInstance)
    }

    fun release() {
        if (nativeInstance == 0L) return
        nRelease(nativeInstance)
        nativeInstance = 0L
    }
}
