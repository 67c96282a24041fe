/*
 * Wraps a native progress-mixing parameter object through nativeInstance, with one max-effect
 * child link, a max-effect image setter and three pass-through properties. maxEffectParams keeps
 * its Kotlin reference and sends the child's handle, or 0, to native. The other properties have no
 * backing field. deepCopy wraps a temporary native copy and then releases it.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

class PEMixProgressParams: PEBaseParams {
    /**
     * The getter returns the stored reference, not a native value. Clearing to null sends handle
     * 0.
     */
    var maxEffectParams: PEBaseParams? = null
        set(value) {
            field = value
            value?.let {
                nSetMaxEffectParams(nativeInstance, it.nativeInstance)
            } ?: nSetMaxEffectParams(nativeInstance, 0)
        }

    /**
     * The image is released only after native has received its handle, and only when needRelease
     * is true.
     */
    fun setMaxEffectImage(image: VFCBaseImage, needRelease: Boolean){
        nSetMaxEffectImage(nativeInstance, image.nativeInstance)
        if (needRelease) {
            image.release()
        }
    }

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(nativeInstance: Long) {
        this.nativeInstance = nCreateWithInstance(nativeInstance)
    }

    /**
     * The copy's Kotlin-side maxEffectParams starts as null even when the source has one set.
     */
    override fun deepCopy(withKey: Boolean): PEMixProgressParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val res = PEMixProgressParams(instance)
        nRelease(instance)
        return res
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nSetMaxEffectParams(instance: Long, params: Long)

    private external fun nSetMaxEffectImage(instance: Long, image: Long)
    private external fun nDeepCopy(instance: Long,  withKey: Boolean): Long
    private external fun nRelease(instance: Long)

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

    private external fun nSetProgress(instance: Long, progress: Float)
    private external fun nGetProgress(instance: Long): Float

    private external fun nSetNeedKeepMaxEffectParams(instance: Long, needKeepMaxEffectParams: Boolean)
    private external fun nGetNeedKeepMaxEffectParams(instance: Long): Boolean
    private external fun nSetNeedUpdateMaxEffect(instance: Long, needUpdateMaxEffect: Boolean)
    private external fun nGetNeedUpdateMaxEffect(instance: Long): Boolean
}
