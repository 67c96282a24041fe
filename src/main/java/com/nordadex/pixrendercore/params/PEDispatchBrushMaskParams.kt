/*
 * Wraps a native dispatch-brush-mask parameter object through the handle in nativeInstance, and
 * each call passes that handle to a native function. An effect and a mask parameter object are
 * attached by passing their handles to native, while their Kotlin references stay in backing
 * fields. Each constructor builds a brush parameter wrapper once, from a handle that native
 * returns for this instance. The reset-once flag exists only on the native side. deepCopy gets a
 * native copy handle, builds a new wrapper from it, and then releases that handle.
 */
package com.nordadex.pixrendercore.params

class PEDispatchBrushMaskParams : PEBaseParams {

    /************************* native begin *************************/

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nResetDefaultMask(instance: Long)

    private external fun nSetEffectParams(instance: Long, params: Long)

    private external fun nSetMaskParams(instance: Long, params: Long)

    private external fun nGetResetDefaultMaskOnce(instance: Long): Boolean

    private external fun nSetResetDefaultMaskOnce(instance: Long, value: Boolean)

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nGetBrushParams(instance: Long): Long

    private external fun nRelease(instance: Long)

    /************************* native end *************************/

    constructor() {
        nativeInstance = nCreate()
        // nativeInstance must already be set here, because the brush params handle is looked up
        // from it.
        brushParams = PEBrushParams(nGetBrushParams(nativeInstance))
    }

    /**
     * Reset default mask
     */
    fun resetDefaultMask() {
        nResetDefaultMask(nativeInstance)
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
        brushParams = PEBrushParams(nGetBrushParams(nativeInstance))
    }

    /**
     * Params which need to dispatch
     */
    var effectParams: PEBaseParams? = null
        set(value) {
            field = value
            if (value == null) {
                nSetEffectParams(nativeInstance, 0)
            }
            else {
                nSetEffectParams(nativeInstance, value.nativeInstance)
            }
        }

    /**
     * Mask param
     */
    var maskParams: PEBaseParams? = null
        set(value) {
            field = value
            if(value == null){
                nSetMaskParams(nativeInstance,0)
            }
            else{
                nSetMaskParams(nativeInstance,value.nativeInstance)
            }
        }

    /**
     * brush params
     */
    val brushParams: PEBrushParams

    /**
     * reset once
     */
    var resetDefaultMaskOnce:Boolean
        get() {
            return nGetResetDefaultMaskOnce(nativeInstance)
        }
        set(value) {
            nSetResetDefaultMaskOnce(nativeInstance,value)
        }

    override fun deepCopy(withKey: Boolean): PEDispatchBrushMaskParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEDispatchBrushMaskParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }
}
