/*
 * Wraps a native skin color parameter object. A long list of Float, Int, Boolean and String
 * settings is each forwarded through its own JNI getter and setter keyed by nativeInstance, so no
 * value is stored in Kotlin. Each constructor sets nativeInstance first and then wraps two child
 * objects taken from it: a PEBrushParams and a VFCBaseColor. Those wrappers are built once and
 * never re-queried. resetAutoEffect and pickColorAtPoint call straight into native code. deepCopy
 * wraps a temporary native copy through the instance constructor and then releases that temporary
 * handle.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor

class PESkinColorParams : PEBaseParams {
    /**
     * Built from the handle nGetBrushParams returns during construction. It is not refreshed if
     * the native object later holds a different brush.
     */
    val brushParams: PEBrushParams
    /**
     * Built in the same way from nGetSkinColor, once per wrapper.
     */
    val skinColor: VFCBaseColor

    /**
     * Each scco-prefixed property maps to its own native getter and setter pair. Setting one
     * leaves the others untouched on the Kotlin side, and any limits on the value are applied, if
     * at all, by native code.
     */
    var sccoFaceSkin: Float
        get() = nGetSccoFaceSkin(nativeInstance)
        set(value) { nSetSccoFaceSkin(nativeInstance, value) }
    var sccoNose: Float
        get() = nGetSccoNose(nativeInstance)
        set(value) { nSetSccoNose(nativeInstance, value) }
    var sccoGlasses: Float
        get() = nGetSccoGlasses(nativeInstance)
        set(value) { nSetSccoGlasses(nativeInstance, value) }
    var sccoEar: Float
        get() = nGetSccoEar(nativeInstance)
        set(value) { nSetSccoEar(nativeInstance, value) }
    var sccoEye: Float
        get() = nGetSccoEye(nativeInstance)
        set(value) { nSetSccoEye(nativeInstance, value) }
    var sccoBrow: Float
        get() = nGetSccoBrow(nativeInstance)
        set(value) { nSetSccoBrow(nativeInstance, value) }
    var sccoBeard: Float
        get() = nGetSccoBeard(nativeInstance)
        set(value) { nSetSccoBeard(nativeInstance, value) }
    var sccoPupilla: Float
        get() = nGetSccoPupilla(nativeInstance)
        set(value) { nSetSccoPupilla(nativeInstance, value) }
    var sccoLip: Float
        get() = nGetSccoLip(nativeInstance)
        set(value) { nSetSccoLip(nativeInstance, value) }
    var sccoTeeth: Float
        get() = nGetSccoTeeth(nativeInstance)
        set(value) { nSetSccoTeeth(nativeInstance, value) }
    /**
     * scco and scci are separate native values from the scco-prefixed properties above, with their
     * own JNI calls.
     */
    var scco: Float
        get() = nGetScco(nativeInstance)
        set(value) { nSetScco(nativeInstance, value) }
    var scci: Float
        get() = nGetScci(nativeInstance)
        set(value) { nSetScci(nativeInstance, value) }
    var degreeLipsMask: Float
        get() = nGetDegreeLipsMask(nativeInstance)
        set(value) { nSetDegreeLipsMask(nativeInstance, value) }
    var skintoneAlpha: Float
        get() = nGetSkintoneAlpha(nativeInstance)
        set(value) { nSetSkintoneAlpha(nativeInstance, value) }
    var rednessAlpha: Float
        get() = nGetRednessAlpha(nativeInstance)
        set(value) { nSetRednessAlpha(nativeInstance, value) }
    /**
     * Unlike the neighbouring Float settings, this one is an Int at the native boundary.
     */
    var blurSkinAndSingleFaceContourSkinMask: Int
        get() = nGetBlurSkinAndSingleFaceContourSkinMask(nativeInstance)
        set(value) { nSetBlurSkinAndSingleFaceContourSkinMask(nativeInstance, value) }
    var mode: Int
        get() = nGetMode(nativeInstance)
        set(value) { nSetMode(nativeInstance, value) }
    var iLovePortrait: Boolean
        get() = nGetILovePortrait(nativeInstance)
        set(value) { nSetILovePortrait(nativeInstance, value) }
    var initWithAutoEffect: Boolean
        get() = nGetInitWithAutoEffect(nativeInstance)
        set(value) { nSetInitWithAutoEffect(nativeInstance, value) }
    /**
     * The getter returns a String built by native code and the setter passes the string unchanged.
     * No empty-path check is done in Kotlin.
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) { nSetConfigPath(nativeInstance, value) }

    /**
     * nativeInstance is assigned first because both child lookups that follow read it.
     */
    constructor() : super() {
        nativeInstance = nCreate()
        brushParams = PEBrushParams(nGetBrushParams(nativeInstance))
        skinColor = VFCBaseColor(nGetSkinColor(nativeInstance))
    }

    constructor(instance: Long) : super() {
        // The stored handle comes from nCreateWithInstance, not the argument, so deepCopy can
        // release the argument afterwards.
        nativeInstance = nCreateWithInstance(instance)
        brushParams = PEBrushParams(nGetBrushParams(nativeInstance))
        skinColor = VFCBaseColor(nGetSkinColor(nativeInstance))
    }

    /**
     * A single native call with no Kotlin-side state to reset.
     */
    fun resetAutoEffect() {
        nResetAutoEffect(nativeInstance)
    }

    /**
     * The array is whatever native code returns. Its length and element order are fixed there, and
     * x and y are not range-checked in Kotlin.
     */
    fun pickColorAtPoint(x: Int, y: Int): IntArray {
        return nPickColorAtPoint(nativeInstance, x, y)
    }

    private external fun nGetSkinColor(instance: Long): Long
    private external fun nCreate() : Long
    private external fun nGetMode(instance: Long): Int
    private external fun nSetMode(instance: Long, mode: Int)
    private external fun nGetSccoFaceSkin(instance: Long): Float
    private external fun nSetSccoFaceSkin(instance: Long, skintoneValue: Float)
    private external fun nGetSccoNose(instance: Long): Float
    private external fun nSetSccoNose(instance: Long, skintoneValue: Float)
    private external fun nGetSccoGlasses(instance: Long): Float
    private external fun nSetSccoGlasses(instance: Long, skintoneValue: Float)
    private external fun nGetSccoEar(instance: Long): Float
    private external fun nSetSccoEar(instance: Long, skintoneValue: Float)
    private external fun nGetSccoEye(instance: Long): Float
    private external fun nSetSccoEye(instance: Long, skintoneValue: Float)
    private external fun nGetSccoBrow(instance: Long): Float
    private external fun nSetSccoBrow(instance: Long, skintoneValue: Float)
    private external fun nGetSccoBeard(instance: Long): Float
    private external fun nSetSccoBeard(instance: Long, skintoneValue: Float)
    private external fun nGetSccoPupilla(instance: Long): Float
    private external fun nSetSccoPupilla(instance: Long, skintoneValue: Float)
    private external fun nGetSccoLip(instance: Long): Float
    private external fun nSetSccoLip(instance: Long, skintoneValue: Float)
    private external fun nGetSccoTeeth(instance: Long): Float
    private external fun nSetSccoTeeth(instance: Long, skintoneValue: Float)
    private external fun nGetScco(instance: Long): Float
    private external fun nSetScco(instance: Long, skintoneValue: Float)
    private external fun nGetScci(instance: Long): Float
    private external fun nSetScci(instance: Long, skintoneValue: Float)
    private external fun nGetDegreeLipsMask(instance: Long): Float
    private external fun nSetDegreeLipsMask(instance: Long, skintoneLipsMaskValue: Float)
    private external fun nGetSkintoneAlpha(instance: Long): Float
    private external fun nSetSkintoneAlpha(instance: Long, skintoneAlpha: Float)
    private external fun nGetRednessAlpha(instance: Long): Float
    private external fun nSetRednessAlpha(instance: Long, rednessAlpha: Float)
    private external fun nGetBlurSkinAndSingleFaceContourSkinMask(instance: Long): Int
    private external fun nSetBlurSkinAndSingleFaceContourSkinMask(instance: Long, mask: Int)
    private external fun nGetBrushParams(instance: Long) : Long
    private external fun nResetAutoEffect(instance: Long)
    private external fun nGetILovePortrait(instance: Long): Boolean
    private external fun nSetILovePortrait(instance: Long, isLovePortrait: Boolean)
    private external fun nGetInitWithAutoEffect(instance: Long): Boolean
    private external fun nSetInitWithAutoEffect(instance: Long, isInitWithAutoEffect: Boolean)
    private external fun nPickColorAtPoint(instance: Long, x: Int, y: Int): IntArray
    private external fun nGetConfigPath(instance: Long): String
    private external fun nSetConfigPath(instance: Long, configPath: String)
    private external fun nRelease(instance: Long)
    private external fun nCreateWithInstance(instance: Long) : Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    /**
     * The order of steps matters here. The new wrapper, with its child brush and color wrappers,
     * is built from the temporary nDeepCopy handle first, and that handle is released only
     * afterwards, since releasing it earlier would pass a released handle to nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PESkinColorParams {
        val deepCopiedInstance = nDeepCopy(nativeInstance, withKey)
        val deepCopied = PESkinColorParams(deepCopiedInstance)
        nRelease(deepCopiedInstance)
        return deepCopied
    }
}
