package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor

/**
 * Native-backed skin colour parameters. Every property below reads and writes the native instance
 * on each access, and no copy is kept in Kotlin.
 */
class PESkinColorParams : PEBaseParams {
    val brushParams: PEBrushParams
    val skinColor: VFCBaseColor

    var sccoFaceSkin: Float
        get() = nGetSccoFaceSkin(getNativeInstance())
        set(value) { nSetSccoFaceSkin(getNativeInstance(), value) }
    var sccoNose: Float
        get() = nGetSccoNose(getNativeInstance())
        set(value) { nSetSccoNose(getNativeInstance(), value) }
    var sccoGlasses: Float
        get() = nGetSccoGlasses(getNativeInstance())
        set(value) { nSetSccoGlasses(getNativeInstance(), value) }
    var sccoEar: Float
        get() = nGetSccoEar(getNativeInstance())
        set(value) { nSetSccoEar(getNativeInstance(), value) }
    var sccoEye: Float
        get() = nGetSccoEye(getNativeInstance())
        set(value) { nSetSccoEye(getNativeInstance(), value) }
    var sccoBrow: Float
        get() = nGetSccoBrow(getNativeInstance())
        set(value) { nSetSccoBrow(getNativeInstance(), value) }
    var sccoBeard: Float
        get() = nGetSccoBeard(getNativeInstance())
        set(value) { nSetSccoBeard(getNativeInstance(), value) }
    var sccoPupilla: Float
        get() = nGetSccoPupilla(getNativeInstance())
        set(value) { nSetSccoPupilla(getNativeInstance(), value) }
    var sccoLip: Float
        get() = nGetSccoLip(getNativeInstance())
        set(value) { nSetSccoLip(getNativeInstance(), value) }
    var sccoTeeth: Float
        get() = nGetSccoTeeth(getNativeInstance())
        set(value) { nSetSccoTeeth(getNativeInstance(), value) }
    var scco: Float
        get() = nGetScco(getNativeInstance())
        set(value) { nSetScco(getNativeInstance(), value) }
    var scci: Float
        get() = nGetScci(getNativeInstance())
        set(value) { nSetScci(getNativeInstance(), value) }
    var degreeLipsMask: Float
        get() = nGetDegreeLipsMask(getNativeInstance())
        set(value) { nSetDegreeLipsMask(getNativeInstance(), value) }
    var skintoneAlpha: Float
        get() = nGetSkintoneAlpha(getNativeInstance())
        set(value) { nSetSkintoneAlpha(getNativeInstance(), value) }
    var rednessAlpha: Float
        get() = nGetRednessAlpha(getNativeInstance())
        set(value) { nSetRednessAlpha(getNativeInstance(), value) }
    var blurSkinAndSingleFaceContourSkinMask: Int
        get() = nGetBlurSkinAndSingleFaceContourSkinMask(getNativeInstance())
        set(value) { nSetBlurSkinAndSingleFaceContourSkinMask(getNativeInstance(), value) }
    var mode: Int
        get() = nGetMode(getNativeInstance())
        set(value) { nSetMode(getNativeInstance(), value) }
    var iLovePortrait: Boolean
        get() = nGetILovePortrait(getNativeInstance())
        set(value) { nSetILovePortrait(getNativeInstance(), value) }
    var initWithAutoEffect: Boolean
        get() = nGetInitWithAutoEffect(getNativeInstance())
        set(value) { nSetInitWithAutoEffect(getNativeInstance(), value) }
    /**
     * The string is passed to native as is in both directions, with no path checks on this side.
     */
    var configPath: String
        get() = nGetConfigPath(getNativeInstance())
        set(value) { nSetConfigPath(getNativeInstance(), value) }

    constructor() : super() {
        setNativeInstance(nCreate())
        // This runs after setNativeInstance because brushParams and skinColor are built from
        // handles taken from this instance. Both are val, so they are fixed at construction.
        brushParams = PEBrushParams(nGetBrushParams(getNativeInstance()))
        skinColor = VFCBaseColor(nGetSkinColor(getNativeInstance()))
    }

    constructor(instance: Long) : super() {
        // Same order with a copied instance. The passed handle only feeds nCreateWithInstance and
        // is not kept.
        setNativeInstance(nCreateWithInstance(instance))
        brushParams = PEBrushParams(nGetBrushParams(getNativeInstance()))
        skinColor = VFCBaseColor(nGetSkinColor(getNativeInstance()))
    }

    fun resetAutoEffect() {
        nResetAutoEffect(getNativeInstance())
    }

    /**
     * x and y go to native with no bounds check here. The returned IntArray comes straight from
     * native, and native decides its length and layout.
     */
    fun pickColorAtPoint(x: Int, y: Int): IntArray {
        return nPickColorAtPoint(getNativeInstance(), x, y)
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
     * withKey is passed through unchanged. The intermediate handle is released after the new
     * wrapper has made its own instance, brushParams and skinColor from it.
     */
    override fun deepCopy(withKey: Boolean): PESkinColorParams {
        val deepCopiedInstance = nDeepCopy(getNativeInstance(), withKey)
        val deepCopied = PESkinColorParams(deepCopiedInstance)
        nRelease(deepCopiedInstance)
        return deepCopied
    }
}
