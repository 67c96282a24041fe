/*
 * Wraps a native parameter object that also takes images, a nested brush parameter object and a
 * list of other parameter objects. Both constructors set nativeInstance and then build brushParams
 * from the handle that nGetBrushParams returns, so the brush wrapper can only be created after the
 * native object exists. Assigning paramsArray runs updateEffect, which sends the list's handles to
 * native code and then runs the base update.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

class PEBackgroundFreezeParams : PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
        // This must follow the nativeInstance assignment because nGetBrushParams reads from that
        // handle.
        brushParams = PEBrushParams(nGetBrushParams(nativeInstance))
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
        brushParams = PEBrushParams(nGetBrushParams(nativeInstance))
    }

    /**
     * The empty default is assigned before either constructor body runs and skips the setter, so
     * native code receives no list until the first assignment or updateEffect call.
     */
    var paramsArray: List<PEBaseParams> = arrayListOf()
        set(value) {
            field = value
            updateEffect()
        }

    val brushParams: PEBrushParams

    fun setBackgroundImage(image: VFCBaseImage) {
        nSetBackgroundImage(nativeInstance, image.nativeInstance)
    }

    fun setMaskImage(image: VFCBaseImage) {
        // Same as the three-argument form with morphValue 0 and blurRadius 0f.
        nSetMaskImage(nativeInstance, image.nativeInstance, 0, 0f)
    }

    fun setMaskImage(image: VFCBaseImage, morphValue: Int, blurRadius: Float) {
        nSetMaskImage(nativeInstance, image.nativeInstance, morphValue, blurRadius)
    }

    /**
     * Rebuilds the handle array from paramsArray in list order on each call: [a, b] gives
     * [a.nativeInstance, b.nativeInstance], and an empty list gives a zero-length array. The array
     * is sent to native code before the base update runs.
     */
    override fun updateEffect() {
        val paramsInsArray = LongArray(paramsArray.size)
        paramsArray.forEachIndexed { index: Int, peBaseParams: PEBaseParams ->
            paramsInsArray[index] = peBaseParams.nativeInstance
        }
        nSetParamsArray(nativeInstance, paramsInsArray)
        super.updateEffect()
    }

    /**
     * The copy's brushParams is rebuilt from its own handle, while its paramsArray starts as an
     * empty list on the Kotlin side.
     */
    override fun deepCopy(withKey: Boolean): PEBackgroundFreezeParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val params = PEBackgroundFreezeParams(instance)
        nRelease(instance)
        return params
    }

    var autoShapeMask: Boolean
        get() = nGetAutoShapeMask(nativeInstance)
        set(value) = nSetAutoShapeMask(nativeInstance, value)

    var blurRadius: Int
        get() = nGetBlurRadius(nativeInstance)
        set(value) = nSetBlurRadius(nativeInstance, value)

    var colorThreshold: Float
        get() = nGetColorThreshold(nativeInstance)
        set(value) = nSetColorThreshold(nativeInstance, value)

    var dilateValue: Float
        get() = nGetDilateValue(nativeInstance)
        set(value) = nSetDilateValue(nativeInstance, value)

    var enableBGFreeze: Boolean
        get() = nGetEnableBGFreeze(nativeInstance)
        set(value) = nSetEnableBGFreeze(nativeInstance, value)

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetEnableBGFreeze(instance: Long, enableBGFreeze: Boolean)

    private external fun nGetEnableBGFreeze(instance: Long): Boolean

    private external fun nSetBlurRadius(instance: Long, value: Int): Unit

    private external fun nGetBlurRadius(instance: Long): Int

    private external fun nSetAutoShapeMask(instance: Long, value: Boolean): Unit

    private external fun nGetAutoShapeMask(instance: Long): Boolean

    private external fun nSetParamsArray(instance: Long, paramsInstanceArray: LongArray): Unit

    private external fun nSetColorThreshold(instance: Long, value: Float): Unit

    private external fun nGetColorThreshold(instance: Long): Float

    private external fun nSetDilateValue(instance: Long, value: Float)

    private external fun nGetDilateValue(instance: Long): Float

    private external fun nSetBackgroundImage(instance: Long, imageInstance: Long): Unit

    private external fun nSetMaskImage(instance: Long, imageInstance: Long, morphValue: Int, blurRadius: Float): Unit

    private external fun nGetBrushParams(instance: Long): Long
}
