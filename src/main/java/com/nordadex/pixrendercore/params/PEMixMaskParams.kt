/*
 * Wraps a native mask-mixing parameter object through the handle in nativeInstance. Most
 * properties keep no Kotlin copy and read and write the native object directly. The two nullable
 * child-params fields are the exception: each keeps a Kotlin reference and passes the child's
 * handle to native, or 0 when cleared. brushParams is built in each constructor from a handle the
 * native object returns, so it is ready once construction ends. deepCopy wraps a temporary native
 * copy and then releases that copy.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

open class PEMixMaskParams: PEBaseParams {
    /**
     * The getter returns the stored Kotlin reference and never reads anything back from native.
     * Assigning null sends handle 0, which unlinks the mask on the native side.
     */
    var maskParams: PEBaseParams? = null
        set(value) {
            field = value
            value?.let {
                nSetMaskParams(nativeInstance, it.nativeInstance)
            } ?: nSetMaskParams(nativeInstance, 0)
        }

    /**
     * Uses the same pattern as maskParams but links through nSetMaxEffectParams. Again, the getter
     * only reflects the last assignment made through this property.
     */
    var maxEffectParams: PEBaseParams? = null
        set(value) {
            field = value
            value?.let {
                nSetMaxEffectParams(nativeInstance, it.nativeInstance)
            } ?: nSetMaxEffectParams(nativeInstance, 0)
        }

    /**
     * Only the constructors set this, from the brush block handle of the native object. Assigning
     * a different object later makes no native call.
     */
    lateinit var brushParams: PEBrushParams

    fun resetAutoEffect(){
        nResetAutoEffect(nativeInstance)
    }

    /**
     * Passes the image handle to native first and only then releases the image, and only when
     * needRelease is true. In that case the caller must not use the image afterwards.
     */
    fun setMaxEffectImage(image: VFCBaseImage, needRelease: Boolean){
        nSetMaxEffectImage(nativeInstance, image.nativeInstance)
        if (needRelease) {
            image.release()
        }
    }

    constructor() {
        nativeInstance = nCreate()
        brushParams = PEBrushParams(nGetBrushParams(nativeInstance))
    }

    /**
     * Stores the handle that nCreateWithInstance returns, not the handle passed in.
     * This.nativeInstance is needed below because the parameter name shadows the property.
     */
    constructor(nativeInstance: Long) {
        this.nativeInstance = nCreateWithInstance(nativeInstance)
        brushParams = PEBrushParams(nGetBrushParams(this.nativeInstance))
    }

    /**
     * nDeepCopy makes a temporary native object, and the result is built from it through the
     * handle-based constructor. The temporary is then released, and withKey is passed through
     * unchanged. The copy's Kotlin-side maskParams and maxEffectParams start as null even when the
     * source has them set.
     */
    override fun deepCopy(withKey: Boolean): PEMixMaskParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val res = PEMixMaskParams(instance)
        nRelease(instance)
        return res
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nSetMaskParams(instance: Long, params: Long)
    private external fun nSetMaxEffectParams(instance: Long, params: Long)
    /**
     * This native is public, unlike the others here. Both constructors call it to fetch the brush
     * block handle.
     */
    external fun nGetBrushParams(instance: Long): Long

    private external fun nSetMaxEffectImage(instance: Long, image: Long)
    private external fun nResetAutoEffect(instance: Long)
    private external fun nDeepCopy(instance: Long,  withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    /**
     * These properties have no backing field, so each read asks native for the current value.
     */
    var autoBlendAlpha: Float
        set(value) {
            nSetAutoBlendAlpha(nativeInstance, value)
        }
        get() {
            return nGetAutoBlendAlpha(nativeInstance)
        }

    var maxEffectParamsUseGroupIndex: Int
        set(value) {
            nSetMaxEffectParamsUseGroupIndex(nativeInstance, value)
        }
        get() {
            return nGetMaxEffectParamsUseGroupIndex(nativeInstance)
        }

    var needKeepMaxEffectParams: Boolean
        set(value) {
            nSetNeedKeepMaxEffectParams(nativeInstance, value)
        }
        get() {
            return nGetNeedKeepMaxEffectParams(nativeInstance)
        }

    var needUpdateMaxEffect: Boolean
        set(value) {
            nSetNeedUpdateMaxEffect(nativeInstance, value)
        }
        get() {
            return nGetNeedUpdateMaxEffect(nativeInstance)
        }

    var progress: Float
        set(value) {
            nSetProgress(nativeInstance, value)
        }
        get() {
            return nGetProgress(nativeInstance)
        }

    var resetMaskOnImageChange: Boolean
        set(value) {
            nSetResetMaskOnImageChange(nativeInstance, value)
        }
        get() {
            return nGetResetMaskOnImageChange(nativeInstance)
        }

    var useAutoEffectMask: Boolean
        set(value) {
            nSetUseAutoEffectMask(nativeInstance, value)
        }
        get() {
            return nGetUseAutoEffectMask(nativeInstance)
        }

    private external fun nSetMaxEffectParamsUseGroupIndex(instance: Long, maxEffectParamsUseGroupIndex: Int)
    private external fun nGetMaxEffectParamsUseGroupIndex(instance: Long): Int
    private external fun nSetAutoBlendAlpha(instance: Long, autoBlendAlpha: Float)
    private external fun nGetAutoBlendAlpha(instance: Long): Float
    private external fun nSetProgress(instance: Long, progress: Float)
    private external fun nGetProgress(instance: Long): Float
    private external fun nSetResetMaskOnImageChange(instance: Long, resetMaskOnImageChange: Boolean)
    private external fun nGetResetMaskOnImageChange(instance: Long): Boolean
    private external fun nSetUseAutoEffectMask(instance: Long, useAutoEffectMask: Boolean)
    private external fun nGetUseAutoEffectMask(instance: Long): Boolean
    private external fun nSetNeedKeepMaxEffectParams(instance: Long, needKeepMaxEffectParams: Boolean)
    private external fun nGetNeedKeepMaxEffectParams(instance: Long): Boolean
    private external fun nSetNeedUpdateMaxEffect(instance: Long, needUpdateMaxEffect: Boolean)
    private external fun nGetNeedUpdateMaxEffect(instance: Long): Boolean
    
}
