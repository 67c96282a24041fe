/*
 * Exposes a long set of image adjustment settings stored in a native object reached through
 * nativeInstance. Each property is a pass-through: the getter calls a JNI getter and the setter
 * calls the matching JNI setter, with no Kotlin field, cache or range check between them.
 * previewResolution is the one property that converts between a Kotlin type and a native Long. The
 * two constructors pick between a fresh native object and one built from an existing handle.
 * deepCopy combines the native copy, the handle constructor and the release in a fixed order.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseSize

class PEAdjustParams : PEBaseParams {


    /**
     * Every read goes to native code, so reading a property right after setting it returns
     * whatever the native object stored, not the Kotlin argument. No Kotlin check limits the Float
     * values.
     */
    var brightness: Float
        get() = nGetBrightness(nativeInstance)
        set(value) = nSetBrightness(nativeInstance, value)

    /**
     * The block-bodied setters from here on behave the same as the expression form used for
     * brightness: one native call with the argument unchanged.
     */
    var exposure: Float
        get() = nGetExposure(nativeInstance)
        set(value) {
            nSetExposure(nativeInstance, value)
        }

    var contrast: Float
        get() = nGetContrast(nativeInstance)
        set(value) {
            nSetContrast(nativeInstance, value)
        }

    var fade: Float
        get() = nGetFade(nativeInstance)
        set(value) {
            nSetFade(nativeInstance, value)
        }

    var highlight: Float
        get() = nGetHighlight(nativeInstance)
        set(value) {
            nSetHighlight(nativeInstance, value)
        }

    var shadow: Float
        get() = nGetShadow(nativeInstance)
        set(value) {
            nSetShadow(nativeInstance, value)
        }

    var white: Float
        get() = nGetWhite(nativeInstance)
        set(value) {
            nSetWhite(nativeInstance, value)
        }

    var black: Float
        get() = nGetBlack(nativeInstance)
        set(value) {
            nSetBlack(nativeInstance, value)
        }

    var temperature: Float
        get() = nGetTemperature(nativeInstance)
        set(value) {
            nSetTemperature(nativeInstance, value)
        }

    var tint: Float
        get() = nGetTint(nativeInstance)
        set(value) {
            nSetTint(nativeInstance, value)
        }

    var sharpen: Float
        get() = nGetSharpen(nativeInstance)
        set(value) {
            nSetSharpen(nativeInstance, value)
        }

    var saturation: Float
        get() = nGetSaturation(nativeInstance)
        set(value) {
            nSetSaturation(nativeInstance, value)
        }

    var natureSaturation: Float
        get() = nGetNatureSaturation(nativeInstance)
        set(value) {
            nSetNatureSaturation(nativeInstance, value)
        }

    var sharpness: Float
        get() = nGetSharpness(nativeInstance)
        set(value) {
            nSetSharpness(nativeInstance, value)
        }

    var brilliance: Float
        get() = nGetBrilliance(nativeInstance)
        set(value) {
            nSetBrilliance(nativeInstance, value)
        }

    var particleSize: Float
        get() = nGetParticleSize(nativeInstance)
        set(value) {
            nSetParticleSize(nativeInstance, value)
        }

    var particleCoef: Float
        get() = nGetParticleCoef(nativeInstance)
        set(value) {
            nSetParticleCoef(nativeInstance, value)
        }

    var particle: Float
        get() = nGetParticle(nativeInstance)
        set(value) {
            nSetParticle(nativeInstance, value)
        }

    var vignette: Float
        get() = nGetVignette(nativeInstance)
        set(value) {
            nSetVignette(nativeInstance, value)
        }

    var dehaze: Float
        get() = nGetDehaze(nativeInstance)
        set(value) {
            nSetDehaze(nativeInstance, value)
        }

    /**
     * Unlike its neighbours this value is an Int, so the native getter and setter pair must keep
     * the Int signature to stay bound.
     */
    var eraseParamsCD: Int
        get() = nGetEraseParamsCD(nativeInstance)
        set(value) {
            nSetEraseParamsCD(nativeInstance, value)
        }

    var eraseParamsTH: Float
        get() = nGetEraseParamsTH(nativeInstance)
        set(value) {
            nSetEraseParamsTH(nativeInstance, value)
        }

    /**
     * The string is handed to native code as given. Nothing here checks that the path exists or is
     * non-empty, so a bad path only shows up in whatever the native side does with it.
     */
    var dehazeConfigPath: String
        get() = nGetDehazeConfigPath(nativeInstance)
        set(value) {
            nSetDehazeConfigPath(nativeInstance, value)
        }

    /**
     * The Boolean options are read and written live on the native object like the numeric
     * settings, so toggling one changes the state of any later read.
     */
    var optAutoExposure: Boolean
        get() = nGetOptAutoExposure(nativeInstance)
        set(value) {
            nSetOptAutoExposure(nativeInstance, value)
        }

    var optColorToningAC: Boolean
        get() = nGetOptColorToningAC(nativeInstance)
        set(value) {
            nSetOptColorToningAC(nativeInstance, value)
        }

    /**
     * The path is stored natively like dehazeConfigPath, with no Kotlin-side check.
     */
    var colorDodgeImagePath: String
        get() = nGetColorDodgeImagePath(nativeInstance)
        set(value) {
            nSetColorDodgeImagePath(nativeInstance, value)
        }

    var fillLight: Float
        get() = nGetFillLight(nativeInstance)
        set(value) {
            nSetFillLight(nativeInstance, value)
        }

    /**
     * Version is an Int held on the native object. It can be changed after construction, and
     * reading it always queries native code rather than a constant.
     */
    var version: Int
        get() = nGetVersion(nativeInstance)
        set(value) {
            nSetVersion(nativeInstance, value)
        }

    /**
     * Each read wraps the native Long in a new VFCBaseSize, so two reads give two distinct
     * objects. The setter sends value.a, so only that field of the assigned object reaches native
     * code.
     */
    var previewResolution: VFCBaseSize
        get() = VFCBaseSize(nGetPreviewResolution(nativeInstance))
        set(value) {
            nSetPreviewResolution(nativeInstance, value.a)
        }


    /**
     * Follows the same pass-through rule as the other string paths.
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) = nSetConfigPath(nativeInstance, value)

    /**
     * Gives the wrapper a newly created native object, so every property starts from whatever
     * defaults nCreate sets.
     */
    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Does not keep the incoming handle. It stores the handle returned by nCreateWithInstance, so
     * the caller still owns the handle passed in.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The handle from nDeepCopy is temporary: it is used once to build the wrapper and then
     * released. Swapping the last two steps would give nCreateWithInstance a released handle.
     * withKey is passed through to native code unchanged.
     */
    override fun deepCopy(withKey: Boolean): PEAdjustParams {
        val result = nDeepCopy(nativeInstance, withKey)
        val copyValue = PEAdjustParams(result)
        nRelease(result)
        return copyValue
    }

    /**
     * These declarations must keep matching the native library's bindings by name and signature. A
     * mismatch is not caught at load time but fails with UnsatisfiedLinkError when the function is
     * first called.
     */
    private external fun nGetVersion(instance: Long): Int
    private external fun nSetVersion(instance: Long, value: Int)
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    /**
     * Returns a new handle that the caller must release, as deepCopy does.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean):Long
    /**
     * Within this class only deepCopy calls this, and only on the temporary copy, never on
     * nativeInstance.
     */
    private external fun nRelease(instance: Long)
    private external fun nGetBrightness(instance: Long): Float
    private external fun nSetBrightness(instance: Long, value: Float)
    private external fun nGetExposure(instance: Long): Float
    private external fun nSetExposure(instance: Long, value: Float)
    private external fun nGetContrast(instance: Long): Float
    private external fun nSetContrast(instance: Long, value: Float)
    private external fun nGetFade(instance: Long): Float
    private external fun nSetFade(instance: Long, value: Float)
    private external fun nGetHighlight(instance: Long): Float
    private external fun nSetHighlight(instance: Long, value: Float)
    private external fun nGetShadow(instance: Long): Float
    private external fun nSetShadow(instance: Long, value: Float)
    private external fun nGetWhite(instance: Long): Float
    private external fun nSetWhite(instance: Long, value: Float)
    private external fun nGetBlack(instance: Long): Float
    private external fun nSetBlack(instance: Long, value: Float)
    private external fun nGetTemperature(instance: Long): Float
    private external fun nSetTemperature(instance: Long, value: Float)
    private external fun nGetTint(instance: Long): Float
    private external fun nSetTint(instance: Long, value: Float)
    private external fun nGetSharpen(instance: Long): Float
    private external fun nSetSharpen(instance: Long, value: Float)
    private external fun nGetSaturation(instance: Long): Float
    private external fun nSetSaturation(instance: Long, value: Float)
    private external fun nGetNatureSaturation(instance: Long): Float
    private external fun nSetNatureSaturation(instance: Long, value: Float)
    private external fun nGetSharpness(instance: Long): Float
    private external fun nSetSharpness(instance: Long, value: Float)
    private external fun nGetBrilliance(instance: Long): Float
    private external fun nSetBrilliance(instance: Long, value: Float)
    private external fun nGetParticleSize(instance: Long): Float
    private external fun nSetParticleSize(instance: Long, value: Float)
    private external fun nGetParticleCoef(instance: Long): Float
    private external fun nSetParticleCoef(instance: Long, value: Float)
    private external fun nGetParticle(instance: Long): Float
    private external fun nSetParticle(instance: Long, value: Float)
    private external fun nGetVignette(instance: Long): Float
    private external fun nSetVignette(instance: Long, value: Float)
    private external fun nGetDehaze(instance: Long): Float
    private external fun nSetDehaze(instance: Long, value: Float)
    private external fun nGetEraseParamsCD(instance: Long): Int
    private external fun nSetEraseParamsCD(instance: Long, value: Int)
    private external fun nGetEraseParamsTH(instance: Long): Float
    private external fun nSetEraseParamsTH(instance: Long, value: Float)
    private external fun nGetDehazeConfigPath(instance: Long): String
    private external fun nSetDehazeConfigPath(instance: Long, value: String)
    private external fun nGetOptAutoExposure(instance: Long): Boolean
    private external fun nSetOptAutoExposure(instance: Long, value: Boolean)
    private external fun nGetOptColorToningAC(instance: Long): Boolean
    private external fun nSetOptColorToningAC(instance: Long, value: Boolean)
    private external fun nGetColorDodgeImagePath(instance: Long): String
    private external fun nSetColorDodgeImagePath(instance: Long, value: String)
    private external fun nGetFillLight(instance: Long): Float
    private external fun nSetFillLight(instance: Long, value: Float)
    /**
     * The size crosses the JNI boundary as a Long in both directions, and the property converts it
     * to and from VFCBaseSize.
     */
    private external fun nGetPreviewResolution(instance: Long): Long
    private external fun nSetPreviewResolution(instance: Long, value: Long)
    private external fun nGetConfigPath(instance: Long): String
    private external fun nSetConfigPath(instance: Long, value: String)

}
