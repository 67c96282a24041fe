/*
 * Wraps a native parameter object, reached through the handle stored in nativeInstance, and
 * exposes its settings as Kotlin properties. Every property getter and setter forwards to a
 * private external function that takes that handle as its first argument, so the Kotlin object
 * holds no values of its own and each read or write crosses into native code. A wrapper is built
 * either empty through nCreate or from an existing handle through nCreateWithInstance. deepCopy
 * combines nDeepCopy, that second constructor and nRelease to hand back an independent wrapper.
 * Both constructors set the handle as their only step, and every accessor depends on it.
 */
package com.nordadex.pixrendercore.params

/**
 * Extends PEBaseParams, which supplies the nativeInstance field assigned in both constructors and
 * the deepCopy signature overridden below. Nothing in this class releases the handle held in
 * nativeInstance; the only nRelease call here frees the temporary copy inside deepCopy.
 */
class PEVenusParams : PEBaseParams {
    constructor() {
        // Gets a fresh handle from nCreate. No Kotlin defaults are applied afterwards, so the
        // starting value of every property is whatever the native object begins with.
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        // Stores the handle returned by nCreateWithInstance rather than the argument itself, so
        // the passed-in handle stays owned by the caller. deepCopy relies on this when it releases
        // its temporary copy right after this constructor returns.
        nativeInstance = nCreateWithInstance(instance)
    }


    // The new wrapper creates its own native instance from the copy, so the temporary copy is released.
    override fun deepCopy(withKey: Boolean): PEVenusParams {
        // withKey is passed unchanged to the native copy, and its effect on what gets copied is
        // decided there. The returned handle belongs to this method until it is released two steps
        // later.
        val copiedInstance: Long = nDeepCopy(nativeInstance, withKey)
        // Trace: for an original holding handle A, nDeepCopy returns B, this constructor turns B
        // into a new handle C for params, and B is then freed. That leaves A and C as separate
        // objects, so a later change through either wrapper does not show up in the other.
        val params = PEVenusParams(copiedInstance)
        // Must stay after the constructor call. Releasing first would leave nCreateWithInstance
        // reading a freed handle, and dropping the call would leave the intermediate copy
        // allocated with no owner.
        nRelease(copiedInstance)
        // The override narrows the return type to PEVenusParams, so callers can reach the
        // properties below without a cast.
        return params

    }

    /**
     * Each setting follows the same three-part pattern: a private native setter, a private native
     * getter, and a public property whose accessors pass nativeInstance and the value straight
     * through. Values are neither checked nor clamped in Kotlin, so any range rule lives on the
     * native side.
     */
    private external fun nSetWrinkleNasolabialRemovalAlpha(instance: Long, alpha: Float)
    private external fun nGetWrinkleNasolabialRemovalAlpha(instance: Long): Float
    /**
     * The property type is inferred from the getter, here Float from
     * nGetWrinkleNasolabialRemovalAlpha. Changing that native return type changes the property
     * type for every caller, and Kotlin callers must assign Float values such as 0.5f rather than
     * the Double 0.5.
     */
    var wrinkleNasolabialRemovalAlpha
        get() = nGetWrinkleNasolabialRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinkleNasolabialRemovalAlpha(nativeInstance, value)
        }

    private external fun nSetWrinklePeriorbitalRemovalAlpha(instance: Long, alpha: Float)
    private external fun nGetWrinklePeriorbitalRemovalAlpha(instance: Long): Float
    /**
     * No locking surrounds these accessors, so calls from several threads reach the native object
     * in whatever order they happen to run.
     */
    var wrinklePeriorbitalRemovalAlpha
        get() = nGetWrinklePeriorbitalRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinklePeriorbitalRemovalAlpha(nativeInstance, value)
        }

    private external fun nSetWrinkleCheekRemovalAlpha(instance: Long, alpha: Float)
    private external fun nGetWrinkleCheekRemovalAlpha(instance: Long): Float
    var wrinkleCheekRemovalAlpha
        get() = nGetWrinkleCheekRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinkleCheekRemovalAlpha(nativeInstance, value)
        }

    private external fun nSetWrinkleForeheadRemovalAlpha(instance: Long, alpha: Float)
    private external fun nGetWrinkleForeheadRemovalAlpha(instance: Long): Float
    var wrinkleForeheadRemovalAlpha
        get() = nGetWrinkleForeheadRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinkleForeheadRemovalAlpha(nativeInstance, value)
        }

    private external fun nSetWrinkleNeckRemovalAlpha(instance: Long, alpha: Float)
    private external fun nGetWrinkleNeckRemovalAlpha(instance: Long): Float
    /**
     * Assigning the same value twice still makes two native calls, because the setter never
     * compares against a stored value.
     */
    var wrinkleNeckRemovalAlpha
        get() = nGetWrinkleNeckRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinkleNeckRemovalAlpha(nativeInstance, value)
        }

    private external fun nSetDullnessRemoveAlpha(instance: Long, alpha: Float)
    private external fun nGetDullnessRemoveAlpha(instance: Long): Float
    var dullnessRemoveAlpha
        get() = nGetDullnessRemoveAlpha(nativeInstance)
        set(value) {
            nSetDullnessRemoveAlpha(nativeInstance, value)
        }

    /**
     * From here Boolean settings are mixed in with the Float ones. Their native setters still name
     * the parameter alpha, but the value passed is the Boolean exactly as given.
     */
    private external fun nSetWrinkleCleanOption(instance: Long, alpha: Boolean)
    private external fun nGetWrinkleCleanOption(instance: Long): Boolean
    /**
     * Because no value is cached, reading this right after assigning it reports whatever the
     * native object now holds. If a read does not match the last write, look to the native side.
     */
    var wrinkleCleanOption
        get() = nGetWrinkleCleanOption(nativeInstance)
        set(value) {
            nSetWrinkleCleanOption(nativeInstance, value)
        }

    private external fun nSetFleckCleanOption(instance: Long, alpha: Boolean)
    private external fun nGetFleckCleanOption(instance: Long): Boolean
    /**
     * Java callers see this Boolean property through getFleckCleanOption and setFleckCleanOption,
     * since Kotlin adds the is prefix only to names that already start with is.
     */
    var fleckCleanOption
        get() = nGetFleckCleanOption(nativeInstance)
        set(value) {
            nSetFleckCleanOption(nativeInstance, value)
        }

    private external fun nSetFleckflawSwitch(instance: Long, alpha: Boolean)
    private external fun nGetFleckflawSwitch(instance: Long): Boolean
    /**
     * Each flag and each strength is a separate native field as seen from Kotlin. Setting one
     * property makes no call that touches another, so any link between a flag and a strength would
     * come from native code.
     */
    var fleckflawSwitch
        get() = nGetFleckflawSwitch(nativeInstance)
        set(value) {
            nSetFleckflawSwitch(nativeInstance, value)
        }

    private external fun nSetShinyCleanOption(instance: Long, alpha: Boolean)
    private external fun nGetShinyCleanOption(instance: Long): Boolean
    var shinyCleanOption
        get() = nGetShinyCleanOption(nativeInstance)
        set(value) {
            nSetShinyCleanOption(nativeInstance, value)
        }

    private external fun nSetScleraCleanOption(instance: Long, alpha: Boolean)
    private external fun nGetScleraCleanOption(instance: Long): Boolean
    var scleraCleanOption
        get() = nGetScleraCleanOption(nativeInstance)
        set(value) {
            nSetScleraCleanOption(nativeInstance, value)
        }

    private external fun nSetSkintoneEvenOption(instance: Long, alpha: Boolean)
    private external fun nGetSkintoneEvenOption(instance: Long): Boolean
    var skintoneEvenOption
        get() = nGetSkintoneEvenOption(nativeInstance)
        set(value) {
            nSetSkintoneEvenOption(nativeInstance, value)
        }

    private external fun nSetFaceSkinevenAlpha(instance: Long, alpha: Float)
    private external fun nGetFaceSkinevenAlpha(instance: Long): Float
    var faceSkinevenAlpha
        get() = nGetFaceSkinevenAlpha(nativeInstance)
        set(value) {
            nSetFaceSkinevenAlpha(nativeInstance, value)
        }

    private external fun nSetSkinTanningOption(instance: Long, alpha: Boolean)
    private external fun nGetSkinTanningOption(instance: Long): Boolean
    /**
     * skinTanningOption and skintanningAlpha differ in case and are separate properties. One holds
     * a Boolean and the other a Float, and each has its own native pair.
     */
    var skinTanningOption
        get() = nGetSkinTanningOption(nativeInstance)
        set(value) {
            nSetSkinTanningOption(nativeInstance, value)
        }

    private external fun nSetSkintanningAlpha(instance: Long, alpha: Float)
    private external fun nGetSkintanningAlpha(instance: Long): Float
    var skintanningAlpha
        get() = nGetSkintanningAlpha(nativeInstance)
        set(value) {
            nSetSkintanningAlpha(nativeInstance, value)
        }

    private external fun nSetSkinToneBodyOption(instance: Long, alpha: Boolean)
    private external fun nGetSkinToneBodyOption(instance: Long): Boolean
    var skinToneBodyOption
        get() = nGetSkinToneBodyOption(nativeInstance)
        set(value) {
            nSetSkinToneBodyOption(nativeInstance, value)
        }

    private external fun nSetSkinColorThiefAlpha(instance: Long, alpha: Float)
    private external fun nGetSkinColorThiefAlpha(instance: Long): Float
    /**
     * Distinct from colorThiefAlpha and refColorThiefAlpha further down. Each of the three has its
     * own getter and setter, so assigning one leaves the other two as they were.
     */
    var skinColorThiefAlpha
        get() = nGetSkinColorThiefAlpha(nativeInstance)
        set(value) {
            nSetSkinColorThiefAlpha(nativeInstance, value)
        }

    private external fun nSetSkinToneBodyHueAlpha(instance: Long, alpha: Float)
    private external fun nGetSkinToneBodyHueAlpha(instance: Long): Float
    var skinToneBodyHueAlpha
        get() = nGetSkinToneBodyHueAlpha(nativeInstance)
        set(value) {
            nSetSkinToneBodyHueAlpha(nativeInstance, value)
        }

    private external fun nSetSkinToneBodyLumaAlpha(instance: Long, alpha: Float)
    private external fun nGetSkinToneBodyLumaAlpha(instance: Long): Float
    var skinToneBodyLumaAlpha
        get() = nGetSkinToneBodyLumaAlpha(nativeInstance)
        set(value) {
            nSetSkinToneBodyLumaAlpha(nativeInstance, value)
        }

    private external fun nSetShadowlightAlpha(instance: Long, alpha: Float)
    private external fun nGetShadowlightAlpha(instance: Long): Float
    var shadowlightAlpha
        get() = nGetShadowlightAlpha(nativeInstance)
        set(value) {
            nSetShadowlightAlpha(nativeInstance, value)
        }

    private external fun nSetBlueFaceLightenAlpha(instance: Long, alpha: Float)
    private external fun nGetBlueFaceLightenAlpha(instance: Long): Float
    var blueFaceLightenAlpha
        get() = nGetBlueFaceLightenAlpha(nativeInstance)
        set(value) {
            nSetBlueFaceLightenAlpha(nativeInstance, value)
        }

    private external fun nSetFaceColorHueAlpha(instance: Long, alpha: Float)
    private external fun nGetFaceColorHueAlpha(instance: Long): Float
    var faceColorHueAlpha
        get() = nGetFaceColorHueAlpha(nativeInstance)
        set(value) {
            nSetFaceColorHueAlpha(nativeInstance, value)
        }

    private external fun nSetDodgeBurnAlpha(instance: Long, alpha: Float)
    private external fun nGetDodgeBurnAlpha(instance: Long): Float
    var dodgeBurnAlpha
        get() = nGetDodgeBurnAlpha(nativeInstance)
        set(value) {
            nSetDodgeBurnAlpha(nativeInstance, value)
        }

    private external fun nSetFaceFleckCleanAlpha(instance: Long, alpha: Float)
    private external fun nGetFaceFleckCleanAlpha(instance: Long): Float
    var faceFleckCleanAlpha
        get() = nGetFaceFleckCleanAlpha(nativeInstance)
        set(value) {
            nSetFaceFleckCleanAlpha(nativeInstance, value)
        }

    private external fun nSetFaceNevusCleanAlpha(instance: Long, alpha: Float)
    private external fun nGetFaceNevusCleanAlpha(instance: Long): Float
    var faceNevusCleanAlpha
        get() = nGetFaceNevusCleanAlpha(nativeInstance)
        set(value) {
            nSetFaceNevusCleanAlpha(nativeInstance, value)
        }

    /**
     * The only Int setting among the alpha and option properties. Like the others, its type comes
     * from the native getter, so Kotlin assignments must be Int values.
     */
    private external fun nSetDeviceGrade(instance: Long, alpha: Int)
    private external fun nGetDeviceGrade(instance: Long): Int
    /**
     * Forwarded unchanged: a negative or out-of-range grade is not rejected here.
     */
    var deviceGrade
        get() = nGetDeviceGrade(nativeInstance)
        set(value) {
            nSetDeviceGrade(nativeInstance, value)
        }

    private external fun nSetScleraCleanAlpha(instance: Long, alpha: Float)
    private external fun nGetScleraCleanAlpha(instance: Long): Float
    var scleraCleanAlpha
        get() = nGetScleraCleanAlpha(nativeInstance)
        set(value) {
            nSetScleraCleanAlpha(nativeInstance, value)
        }

    private external fun nSetBlurAlpha(instance: Long, alpha: Float)
    private external fun nGetBlurAlpha(instance: Long): Float
    var blurAlpha
        get() = nGetBlurAlpha(nativeInstance)
        set(value) {
            nSetBlurAlpha(nativeInstance, value)
        }

    private external fun nSetTextureBlendAlpha(instance: Long, alpha: Float)
    private external fun nGetTextureBlendAlpha(instance: Long): Float
    var textureBlendAlpha
        get() = nGetTextureBlendAlpha(nativeInstance)
        set(value) {
            nSetTextureBlendAlpha(nativeInstance, value)
        }

    private external fun nSetAutolevelAlpha(instance: Long, alpha: Float)
    private external fun nGetAutolevelAlpha(instance: Long): Float
    var autolevelAlpha
        get() = nGetAutolevelAlpha(nativeInstance)
        set(value) {
            nSetAutolevelAlpha(nativeInstance, value)
        }

    private external fun nSetFlawBrightenAlpha(instance: Long, alpha: Float)
    private external fun nGetFlawBrightenAlpha(instance: Long): Float
    var flawBrightenAlpha
        get() = nGetFlawBrightenAlpha(nativeInstance)
        set(value) {
            nSetFlawBrightenAlpha(nativeInstance, value)
        }

    private external fun nSetFlawDarkenAlpha(instance: Long, alpha: Float)
    private external fun nGetFlawDarkenAlpha(instance: Long): Float
    var flawDarkenAlpha
        get() = nGetFlawDarkenAlpha(nativeInstance)
        set(value) {
            nSetFlawDarkenAlpha(nativeInstance, value)
        }

    private external fun nSetShinyCleanAlpha(instance: Long, alpha: Float)
    private external fun nGetShinyCleanAlpha(instance: Long): Float
    var shinyCleanAlpha
        get() = nGetShinyCleanAlpha(nativeInstance)
        set(value) {
            nSetShinyCleanAlpha(nativeInstance, value)
        }

    private external fun nSetFaceReshapeAlpha(instance: Long, alpha: Float)
    private external fun nGetFaceReshapeAlpha(instance: Long): Float
    /**
     * Exposed with the same pass-through accessors as every other strength. The wrapper cannot
     * tell when the native side actually applies a new value, only that the setter call has
     * returned.
     */
    var faceReshapeAlpha
        get() = nGetFaceReshapeAlpha(nativeInstance)
        set(value) {
            nSetFaceReshapeAlpha(nativeInstance, value)
        }

    private external fun nSetOrganReshapeAlpha(instance: Long, alpha: Float)
    private external fun nGetOrganReshapeAlpha(instance: Long): Float
    var organReshapeAlpha
        get() = nGetOrganReshapeAlpha(nativeInstance)
        set(value) {
            nSetOrganReshapeAlpha(nativeInstance, value)
        }

    private external fun nSetJawlineRetouchAlpha(instance: Long, alpha: Float)
    private external fun nGetJawlineRetouchAlpha(instance: Long): Float
    var jawlineRetouchAlpha
        get() = nGetJawlineRetouchAlpha(nativeInstance)
        set(value) {
            nSetJawlineRetouchAlpha(nativeInstance, value)
        }

    private external fun nSetForeHeadSmoothAlpha(instance: Long, alpha: Float)
    private external fun nGetForeHeadSmoothAlpha(instance: Long): Float
    var foreHeadSmoothAlpha
        get() = nGetForeHeadSmoothAlpha(nativeInstance)
        set(value) {
            nSetForeHeadSmoothAlpha(nativeInstance, value)
        }

    private external fun nSetMalarSmoothAlpha(instance: Long, alpha: Float)
    private external fun nGetMalarSmoothAlpha(instance: Long): Float
    var malarSmoothAlpha
        get() = nGetMalarSmoothAlpha(nativeInstance)
        set(value) {
            nSetMalarSmoothAlpha(nativeInstance, value)
        }

    private external fun nSetPerioralSmoothAlpha(instance: Long, alpha: Float)
    private external fun nGetPerioralSmoothAlpha(instance: Long): Float
    var perioralSmoothAlpha
        get() = nGetPerioralSmoothAlpha(nativeInstance)
        set(value) {
            nSetPerioralSmoothAlpha(nativeInstance, value)
        }

    private external fun nSetPeriorbitalSmoothAlpha(instance: Long, alpha: Float)
    private external fun nGetPeriorbitalSmoothAlpha(instance: Long): Float
    var periorbitalSmoothAlpha
        get() = nGetPeriorbitalSmoothAlpha(nativeInstance)
        set(value) {
            nSetPeriorbitalSmoothAlpha(nativeInstance, value)
        }

    private external fun nSetFacialSymmetryOption(instance: Long, alpha: Boolean)
    private external fun nGetFacialSymmetryOption(instance: Long): Boolean
    /**
     * Another Boolean among the Float strengths. Its accessor pattern matches the others, so the
     * declaration order here has no effect on behaviour.
     */
    var facialSymmetryOption
        get() = nGetFacialSymmetryOption(nativeInstance)
        set(value) {
            nSetFacialSymmetryOption(nativeInstance, value)
        }

    private external fun nSetContourSymmetryAlpha(instance: Long, alpha: Float)
    private external fun nGetContourSymmetryAlpha(instance: Long): Float
    var contourSymmetryAlpha
        get() = nGetContourSymmetryAlpha(nativeInstance)
        set(value) {
            nSetContourSymmetryAlpha(nativeInstance, value)
        }

    private external fun nSetBackgroundColorAlpha(instance: Long, alpha: Float)
    private external fun nGetBackgroundColorAlpha(instance: Long): Float
    var backgroundColorAlpha
        get() = nGetBackgroundColorAlpha(nativeInstance)
        set(value) {
            nSetBackgroundColorAlpha(nativeInstance, value)
        }

    private external fun nSetContourSmoothOption(instance: Long, alpha: Boolean)
    private external fun nGetContourSmoothOption(instance: Long): Boolean
    var contourSmoothOption
        get() = nGetContourSmoothOption(nativeInstance)
        set(value) {
            nSetContourSmoothOption(nativeInstance, value)
        }

    private external fun nSetBodySlimAlpha(instance: Long, alpha: Float)
    private external fun nGetBodySlimAlpha(instance: Long): Float
    var bodySlimAlpha
        get() = nGetBodySlimAlpha(nativeInstance)
        set(value) {
            nSetBodySlimAlpha(nativeInstance, value)
        }

    private external fun nSetBodyBeautyOption(instance: Long, alpha: Boolean)
    private external fun nGetBodyBeautyOption(instance: Long): Boolean
    var bodyBeautyOption
        get() = nGetBodyBeautyOption(nativeInstance)
        set(value) {
            nSetBodyBeautyOption(nativeInstance, value)
        }

    private external fun nSetBodySkinevenAlpha(instance: Long, alpha: Float)
    private external fun nGetBodySkinevenAlpha(instance: Long): Float
    var bodySkinevenAlpha
        get() = nGetBodySkinevenAlpha(nativeInstance)
        set(value) {
            nSetBodySkinevenAlpha(nativeInstance, value)
        }

    private external fun nSetBodyBlurAlpha(instance: Long, alpha: Float)
    private external fun nGetBodyBlurAlpha(instance: Long): Float
    var bodyBlurAlpha
        get() = nGetBodyBlurAlpha(nativeInstance)
        set(value) {
            nSetBodyBlurAlpha(nativeInstance, value)
        }

    private external fun nSetHeadScaleAlpha(instance: Long, alpha: Float)
    private external fun nGetHeadScaleAlpha(instance: Long): Float
    var headScaleAlpha
        get() = nGetHeadScaleAlpha(nativeInstance)
        set(value) {
            nSetHeadScaleAlpha(nativeInstance, value)
        }

    private external fun nSetFacialSmoothOption(instance: Long, alpha: Boolean)
    private external fun nGetFacialSmoothOption(instance: Long): Boolean
    var facialSmoothOption
        get() = nGetFacialSmoothOption(nativeInstance)
        set(value) {
            nSetFacialSmoothOption(nativeInstance, value)
        }

    private external fun nSetContourSmoothAlpha(instance: Long, alpha: Float)
    private external fun nGetContourSmoothAlpha(instance: Long): Float
    var contourSmoothAlpha
        get() = nGetContourSmoothAlpha(nativeInstance)
        set(value) {
            nSetContourSmoothAlpha(nativeInstance, value)
        }

    private external fun nSetFaceColorAlpha(instance: Long, alpha: Float)
    private external fun nGetFaceColorAlpha(instance: Long): Float
    var faceColorAlpha
        get() = nGetFaceColorAlpha(nativeInstance)
        set(value) {
            nSetFaceColorAlpha(nativeInstance, value)
        }


    /**
     * Adding a setting means declaring both external functions with names that match the native
     * symbols exactly, then adding a property that calls them with nativeInstance. A mismatched
     * name still compiles but throws UnsatisfiedLinkError on first use.
     */
    private external fun nSetRednessEyeAlpha(instance: Long, alpha: Float)
    private external fun nGetRednessEyeAlpha(instance: Long): Float
    var rednessEyeAlpha
        get() = nGetRednessEyeAlpha(nativeInstance)
        set(value) {
            nSetRednessEyeAlpha(nativeInstance, value)
        }

    private external fun nSetRemovePouchAlpha(instance: Long, alpha: Float)
    private external fun nGetRemovePouchAlpha(instance: Long): Float
    var removePouchAlpha
        get() = nGetRemovePouchAlpha(nativeInstance)
        set(value) {
            nSetRemovePouchAlpha(nativeInstance, value)
        }

    private external fun nSetBrightEyeAlpha(instance: Long, alpha: Float)
    private external fun nGetBrightEyeAlpha(instance: Long): Float
    var brightEyeAlpha
        get() = nGetBrightEyeAlpha(nativeInstance)
        set(value) {
            nSetBrightEyeAlpha(nativeInstance, value)
        }

    private external fun nSetLipPrintsRemoveAlpha(instance: Long, alpha: Float)
    private external fun nGetLipPrintsRemoveAlpha(instance: Long): Float
    var lipPrintsRemoveAlpha
        get() = nGetLipPrintsRemoveAlpha(nativeInstance)
        set(value) {
            nSetLipPrintsRemoveAlpha(nativeInstance, value)
        }


    private external fun nSetLaughLineAlpha(instance: Long, alpha: Float)
    private external fun nGetLaughLineAlpha(instance: Long): Float
    var laughLineAlpha
        get() = nGetLaughLineAlpha(nativeInstance)
        set(value) {
            nSetLaughLineAlpha(nativeInstance, value)
        }

    private external fun nSetReducePuffinessAlpha(instance: Long, alpha: Float)
    private external fun nGetReducePuffinessAlpha(instance: Long): Float
    var reducePuffinessAlpha
        get() = nGetReducePuffinessAlpha(nativeInstance)
        set(value) {
            nSetReducePuffinessAlpha(nativeInstance, value)
        }

    private external fun nSetHairLineAlpha(instance: Long, alpha: Float)
    private external fun nGetHairLineAlpha(instance: Long): Float
    var hairLineAlpha
        get() = nGetHairLineAlpha(nativeInstance)
        set(value) {
            nSetHairLineAlpha(nativeInstance, value)
        }

    private external fun nSetEnhanceLightAlpha(instance: Long, alpha: Float)
    private external fun nGetEnhanceLightAlpha(instance: Long): Float
    var enhanceLightAlpha
        get() = nGetEnhanceLightAlpha(nativeInstance)
        set(value) {
            nSetEnhanceLightAlpha(nativeInstance, value)
        }

    private external fun nSetHairShinyAlpha(instance: Long, alpha: Float)
    private external fun nGetHairShinyAlpha(instance: Long): Float
    var hairShinyAlpha
        get() = nGetHairShinyAlpha(nativeInstance)
        set(value) {
            nSetHairShinyAlpha(nativeInstance, value)
        }

    private external fun nSetRednessLightenAlpha(instance: Long, alpha: Float)
    private external fun nGetRednessLightenAlpha(instance: Long): Float
    var rednessLightenAlpha
        get() = nGetRednessLightenAlpha(nativeInstance)
        set(value) {
            nSetRednessLightenAlpha(nativeInstance, value)
        }

    private external fun nSetColorThiefAlpha(instance: Long, alpha: Float)
    private external fun nGetColorThiefAlpha(instance: Long): Float
    var colorThiefAlpha
        get() = nGetColorThiefAlpha(nativeInstance)
        set(value) {
            nSetColorThiefAlpha(nativeInstance, value)
        }

    private external fun nSetWhiteTeethAlpha(instance: Long, alpha: Float)
    private external fun nGetWhiteTeethAlpha(instance: Long): Float
    var whiteTeethAlpha
        get() = nGetWhiteTeethAlpha(nativeInstance)
        set(value) {
            nSetWhiteTeethAlpha(nativeInstance, value)
        }

    private external fun nSetRefColorThiefAlpha(instance: Long, alpha: Float)
    private external fun nGetRefColorThiefAlpha(instance: Long): Float
    /**
     * Kept apart from colorThiefAlpha just above, with its own native getter and setter pair.
     */
    var refColorThiefAlpha
        get() = nGetRefColorThiefAlpha(nativeInstance)
        set(value) {
            nSetRefColorThiefAlpha(nativeInstance, value)
        }

    private external fun nSetSilkWormProtectAlpha(instance: Long, alpha: Float)
    private external fun nGetSilkWormProtectAlpha(instance: Long): Float
    var silkWormProtectAlpha
        get() = nGetSilkWormProtectAlpha(nativeInstance)
        set(value) {
            nSetSilkWormProtectAlpha(nativeInstance, value)
        }

    private external fun nSetContrastAlpha(instance: Long, alpha: Float)
    private external fun nGetContrastAlpha(instance: Long): Float
    var contrastAlpha
        get() = nGetContrastAlpha(nativeInstance)
        set(value) {
            nSetContrastAlpha(nativeInstance, value)
        }

    private external fun nSetSharpenAlpha(instance: Long, alpha: Float)
    private external fun nGetSharpenAlpha(instance: Long): Float
    /**
     * The last of the inferred-type properties; the ones that follow declare their types
     * explicitly.
     */
    var sharpenAlpha
        get() = nGetSharpenAlpha(nativeInstance)
        set(value) {
            nSetSharpenAlpha(nativeInstance, value)
        }

    /**
     * The properties from here on spell out their types and name their setter parameters. Their
     * external functions are declared further down, which Kotlin allows because members resolve
     * anywhere in the class.
     */
    var textureDefault: Float
        get() = nGetTextureDefault(nativeInstance)
        set(alpha: Float) {
            nSetTextureDefault(nativeInstance, alpha)
        }
    /**
     * Both path properties are non-null String in Kotlin, so assigning null does not compile. The
     * string is passed to nSetConfigPath as given, with no check here that the path exists.
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(path: String) {
            nSetConfigPath(nativeInstance, path)
        }
    /**
     * Read back from native code on each access, so the Kotlin side keeps no copy of the path to
     * fall back on.
     */
    var bundleRelativePath: String
        get() = nGetBundleRelativePath(nativeInstance)
        set(path: String) {
            nSetBundleRelativePath(nativeInstance, path)
        }

    /**
     * Int limit forwarded unchanged. Zero or negative values are not rejected here, so any
     * handling of them happens natively.
     */
    var maxImageDataSize: Int
        get() = nGetMaxImageDataSize(nativeInstance)
        set(maxImageDataSize: Int) {
            nSetMaxImageDataSize(nativeInstance, maxImageDataSize)
        }

    /**
     * Set independently of maxImageDataSize. Neither setter reads or adjusts the other limit.
     */
    var maxSkinMaskSize: Int
        get() = nGetMaxSkinMaskSize(nativeInstance)
        set(maxSkinMaskSize: Int) {
            nSetMaxSkinMaskSize(nativeInstance, maxSkinMaskSize)
        }

    /**
     * nCreate and nCreateWithInstance each return a handle that the constructors store in
     * nativeInstance.
     */
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    /**
     * Returns a handle the caller must pass to nRelease, which deepCopy does once the new wrapper
     * exists.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    /**
     * Accessor pairs for the explicitly typed properties above. Their parameter names differ from
     * the property setters' but carry the same values.
     */
    private external fun nSetTextureDefault(instance: Long, alpha: Float)
    private external fun nGetTextureDefault(instance: Long): Float
    private external fun nSetMaxSkinMaskSize(instance: Long, maxSkinMaskSize: Int)
    private external fun nGetMaxSkinMaskSize(instance: Long): Int

    private external fun nSetMaxImageDataSize(instance: Long, maxImageDataSize: Int)
    private external fun nGetMaxImageDataSize(instance: Long): Int

    /**
     * String arguments and results cross JNI as Java strings, and the native side converts them in
     * both directions.
     */
    private external fun nSetBundleRelativePath(instance: Long, path: String)
    private external fun nGetBundleRelativePath(instance: Long): String

    private external fun nSetConfigPath(instance: Long, path: String)
    private external fun nGetConfigPath(instance: Long): String
}
