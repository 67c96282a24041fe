/*
 * Wraps one native effect-parameter object, held as the Long handle nativeInstance, and exposes
 * its fields as Kotlin properties whose getter and setter each make exactly one JNI call on that
 * handle. None of the properties has a backing field, so every read asks native again and every
 * write goes straight to it, with no caching, range checks or locking on this side. A new native
 * object comes from nCreate, a wrapper around an existing one from nCreateWithInstance, and
 * deepCopy chains nDeepCopy, that second constructor and nRelease. Both constructors set the
 * handle before any property can be used.
 */
package com.nordadex.pixrendercore.params

/**
 * Subclass of PEBaseParams: nativeInstance is inherited, and deepCopy overrides a base method
 * while returning PERtEffectParams, so callers of this class get the concrete type without a cast.
 */
class PERtEffectParams : PEBaseParams {
    /**
     * Starts a fresh native object; any starting values the properties report come from nCreate,
     * since this class assigns none of them itself.
     */
    constructor() : super() {
        // Assigned only after super() has returned, so the base constructor runs before this class
        // has set any handle.
        nativeInstance = nCreate()
    }

    /**
     * Wraps a native object built from an existing handle; the handle stored is the value
     * nCreateWithInstance returns, not the argument.
     */
    constructor(instance: Long) : super() {
        // deepCopy releases the argument right after this runs, so the handle returned here has to
        // stay usable without the one passed in.
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * bundle相对路径
     */
    var bundleRelativePath: String
        get() = nGetBundleRelativePath(nativeInstance)
        set(bundleRelativePath) {
            // The String goes to native as given; because the property type is non-null String,
            // Kotlin makes a Java caller passing null fail at this setter before the call runs.
            nSetBundleRelativePath(nativeInstance, bundleRelativePath)
        }

    /**
     * 配置路径
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(configPath) {
            // After this write, reading configPath asks native again instead of returning the
            // string just set.
            nSetConfigPath(nativeInstance, configPath)
        }

    /**
     * Third String path, handled like bundleRelativePath and configPath: nothing here checks that
     * the path exists or can be read before it reaches native.
     */
    var reshapePath: String
        get() = nGetReshapePath(nativeInstance)
        set(reshapePath) {
            nSetReshapePath(nativeInstance, reshapePath)
        }

    /**
     * Switch half of a pair with exposureCorrectionAlpha; they are separate native fields, and
     * this class never changes one when the other is set.
     */
    var exposureCorrectionSwitch: Boolean
        get() = nGetExposureCorrectionSwitch(nativeInstance)
        set(exposureCorrectionSwitch) {
            // Only the Boolean is sent; exposureCorrectionAlpha keeps its stored value whether the
            // switch is turned on or off.
            nSetExposureCorrectionSwitch(nativeInstance, exposureCorrectionSwitch)
        }

    /**
     * The Float goes to native unchanged, NaN and negative values included; nothing on this side
     * clamps it.
     */
    var exposureCorrectionAlpha: Float
        get() = nGetExposureCorrectionAlpha(nativeInstance)
        set(exposureCorrectionAlpha) {
            nSetExposureCorrectionAlpha(nativeInstance, exposureCorrectionAlpha)
        }

    /**
     * Backed by nGetMouthShinyCleanAlpha and nSetMouthShinyCleanAlpha further down, whose JNI
     * descriptors are (J)F and (JF)V.
     */
    var mouthShinyCleanAlpha: Float
        /**
         * 嘴唇反光清除强度
         */
        get() = nGetMouthShinyCleanAlpha(nativeInstance)
        set(mouthShinyCleanAlpha) {
            // A write here changes only the mouth strength; each region strength that follows has
            // its own native setter.
            nSetMouthShinyCleanAlpha(nativeInstance, mouthShinyCleanAlpha)
        }

    /**
     * Forehead strength is an independent Float in the native object, with no Kotlin-side default.
     */
    var foreheadShinyCleanAlpha: Float
        /**
         * 额头反光清除强度
         */
        get() = nGetForeheadShinyCleanAlpha(nativeInstance)
        set(foreheadShinyCleanAlpha) {
            nSetForeheadShinyCleanAlpha(nativeInstance, foreheadShinyCleanAlpha)
        }

    /**
     * Nose strength, bound the same way as mouth and forehead; changing one region's value sends
     * nothing for the others.
     */
    var noseShinyCleanAlpha: Float
        /**
         * 鼻子反光清除强度
         */
        get() = nGetNoseShinyCleanAlpha(nativeInstance)
        set(noseShinyCleanAlpha) {
            nSetNoseShinyCleanAlpha(nativeInstance, noseShinyCleanAlpha)
        }

    /**
     * Chin strength, stored separately from the other region strengths.
     */
    var chinShinyCleanAlpha: Float
        /**
         * 下巴反光强度
         */
        get() = nGetChinShinyCleanAlpha(nativeInstance)
        set(chinShinyCleanAlpha) {
            nSetChinShinyCleanAlpha(nativeInstance, chinShinyCleanAlpha)
        }

    /**
     * Eyebrow strength is the last of the five per-region Floats that sit beside shinyCleanSwitch.
     */
    var eyebrowShinyCleanAlpha: Float
        /**
         * 眉毛反光强度
         */
        get() = nGetEyebrowShinyCleanAlpha(nativeInstance)
        set(eyebrowShinyCleanAlpha) {
            nSetEyebrowShinyCleanAlpha(nativeInstance, eyebrowShinyCleanAlpha)
        }

    /**
     * This switch is stored apart from the five region strengths above and facialShinyCleanAlpha
     * below, so turning it off leaves their stored values untouched.
     */
    var shinyCleanSwitch: Boolean
        /**
         * 面部反光开关
         */
        get() = nGetShinyCleanSwitch(nativeInstance)
        set(shinyCleanSwitch) {
            nSetShinyCleanSwitch(nativeInstance, shinyCleanSwitch)
        }

    /**
     * Face-wide strength, kept apart from the per-region strengths; no Kotlin code combines or
     * scales them.
     */
    var facialShinyCleanAlpha: Float
        /**
         * 面部反光强度
         */
        get() = nGetFacialShinyCleanAlpha(nativeInstance)
        set(facialShinyCleanAlpha) {
            nSetFacialShinyCleanAlpha(nativeInstance, facialShinyCleanAlpha)
        }

    /**
     * The switch and enhanceLightAlpha are written by separate calls, so setting both takes two
     * assignments, with no lock around the pair.
     */
    var enhanceLightSwitch: Boolean
        /**
         * 打亮开关
         */
        get() = nGetEnhanceLightSwitch(nativeInstance)
        set(enhanceLightSwitch) {
            nSetEnhanceLightSwitch(nativeInstance, enhanceLightSwitch)
        }

    /**
     * Strength half of the enhance-light pair; the getter always asks native and never reads a
     * Kotlin copy.
     */
    var enhanceLightAlpha: Float
        /**
         * 打亮强度
         */
        get() = nGetEnhanceLightAlpha(nativeInstance)
        set(enhanceLightAlpha) {
            nSetEnhanceLightAlpha(nativeInstance, enhanceLightAlpha)
        }

    /**
     * The spelling skinBlanceModelPath is repeated in the bound functions nGetSkinBlanceModelPath
     * and nSetSkinBlanceModelPath, which must keep that exact name for JNI to find them.
     */
    var skinBlanceModelPath: String
        get() = nGetSkinBlanceModelPath(nativeInstance)
        set(skinBlanceModelPath) {
            nSetSkinBlanceModelPath(nativeInstance, skinBlanceModelPath)
        }

    /**
     * Pores switch; it pairs with poresRefineAlpha only by name, since each is its own native
     * call.
     */
    var poresRefineSwitch: Boolean
        /**
         * 毛孔细化开关
         */
        get() = nGetPoresRefineSwitch(nativeInstance)
        set(poresRefineSwitch) {
            nSetPoresRefineSwitch(nativeInstance, poresRefineSwitch)
        }

    /**
     * Strength sent as is; any range it must fall in is enforced, if at all, by native code and
     * not here.
     */
    var poresRefineAlpha: Float
        /**
         * 设置毛孔细化强度
         */
        get() = nGetPoresRefineAlpha(nativeInstance)
        set(poresRefineAlpha) {
            nSetPoresRefineAlpha(nativeInstance, poresRefineAlpha)
        }

    /**
     * Teeth switch; manualWhiteTeethSwitch further down is a separate native field, and nothing
     * here keeps the two in step.
     */
    var whiteTeethSwitch: Boolean
        /**
         * 美牙开关
         */
        get() = nGetWhiteTeethSwitch(nativeInstance)
        set(whiteTeethSwitch) {
            nSetWhiteTeethSwitch(nativeInstance, whiteTeethSwitch)
        }

    /**
     * Teeth strength, a plain Float pass-through.
     */
    var whiteTeethAlpha: Float
        /**
         * 设置美牙强度
         */
        get() = nGetWhiteTeethAlpha(nativeInstance)
        set(whiteTeethAlpha) {
            nSetWhiteTeethAlpha(nativeInstance, whiteTeethAlpha)
        }

    /**
     * No doc comment here; it pairs with removePouchAlpha, and the two are read and written
     * independently.
     */
    var removePouchSwitch: Boolean
        get() = nGetRemovePouchSwitch(nativeInstance)
        set(removePouchSwitch) {
            nSetRemovePouchSwitch(nativeInstance, removePouchSwitch)
        }

    /**
     * Float forwarded unchanged to nSetRemovePouchAlpha.
     */
    var removePouchAlpha: Float
        get() = nGetRemovePouchAlpha(nativeInstance)
        set(removePouchAlpha) {
            nSetRemovePouchAlpha(nativeInstance, removePouchAlpha)
        }

    /**
     * The switch name deitalShadowSwitch and its strength detailShadowAlpha are spelled
     * differently, and each spelling is repeated in its own pair of bound functions, so renaming a
     * property does not rename its binding.
     */
    var deitalShadowSwitch: Boolean
        /**
         * 细节阴影开关
         */
        get() = nGetDeitalShadowSwitch(nativeInstance)
        set(deitalShadowSwitch) {
            nSetDeitalShadowSwitch(nativeInstance, deitalShadowSwitch)
        }

    /**
     * Strength paired with deitalShadowSwitch above; the getter returns whatever native currently
     * holds.
     */
    var detailShadowAlpha: Float
        /**
         * 设置细节阴影强度
         */
        get() = nGetDetailShadowAlpha(nativeInstance)
        set(detailShadowAlpha) {
            nSetDetailShadowAlpha(nativeInstance, detailShadowAlpha)
        }

    /**
     * Jawline shadow switch, independent of jawlineRetouchSwitch further down.
     */
    var jawlineShadowSwitch: Boolean
        get() = nGetJawlineShadowSwitch(nativeInstance)
        set(jawlineShadowSwitch) {
            nSetJawlineShadowSwitch(nativeInstance, jawlineShadowSwitch)
        }

    /**
     * Float strength for the jawline-shadow pair, sent without checks.
     */
    var jawlineShadowAlpha: Float
        get() = nGetJawlineShadowAlpha(nativeInstance)
        set(jawlineShadowAlpha) {
            nSetJawlineShadowAlpha(nativeInstance, jawlineShadowAlpha)
        }

    /**
     * Shadow-light switch; the matching strength is shadowLightAlpha just below.
     */
    var shadowLightSwitch: Boolean
        get() = nGetShadowLightSwitch(nativeInstance)
        set(shadowLightSwitch) {
            nSetShadowLightSwitch(nativeInstance, shadowLightSwitch)
        }

    /**
     * Shadow-light strength, a separate native field from the switch.
     */
    var shadowLightAlpha: Float
        get() = nGetShadowLightAlpha(nativeInstance)
        set(shadowLightAlpha) {
            nSetShadowLightAlpha(nativeInstance, shadowLightAlpha)
        }

    /**
     * Shadow-colour switch, one of several shadow switches here (detail, jawline, light, colour,
     * smooth) that this class never links to one another.
     */
    var shadowColorSwitch: Boolean
        /**
         * 设置染阴影开关
         */
        get() = nGetShadowColorSwitch(nativeInstance)
        set(shadowColorSwitch) {
            nSetShadowColorSwitch(nativeInstance, shadowColorSwitch)
        }

    /**
     * Shadow-colour strength, forwarded unchanged.
     */
    var shadowColorAlpha: Float
        /**
         * 设置染阴影强度
         */
        get() = nGetShadowColorAlpha(nativeInstance)
        set(shadowColorAlpha) {
            nSetShadowColorAlpha(nativeInstance, shadowColorAlpha)
        }

    /**
     * The only sharpen switch in this class; both sharpenAlpha and sharpenEyeAlpha follow it.
     */
    var sharpenSwitch: Boolean
        /**
         * 设置锐化开关
         */
        get() = nGetSharpenSwitch(nativeInstance)
        set(sharpenSwitch) {
            nSetSharpenSwitch(nativeInstance, sharpenSwitch)
        }

    /**
     * General sharpen strength; setting it does not touch sharpenEyeAlpha.
     */
    var sharpenAlpha: Float
        /**
         * 设置锐化强度
         */
        get() = nGetSharpenAlpha(nativeInstance)
        set(sharpenAlpha) {
            nSetSharpenAlpha(nativeInstance, sharpenAlpha)
        }

    /**
     * Eye sharpen strength has no switch of its own in this class, only sharpenSwitch above.
     */
    var sharpenEyeAlpha: Float
        /**
         * 设置眼睛锐化强度
         */
        get() = nGetSharpenEyeAlpha(nativeInstance)
        set(sharpenEyeAlpha) {
            nSetSharpenEyeAlpha(nativeInstance, sharpenEyeAlpha)
        }

    /**
     * Shadow-smooth switch, paired by name with shadowSmoothAlpha.
     */
    var shadowSmoothSwitch: Boolean
        get() = nGetShadowSmoothSwitch(nativeInstance)
        set(shadowSmoothSwitch) {
            nSetShadowSmoothSwitch(nativeInstance, shadowSmoothSwitch)
        }

    /**
     * Shadow-smooth strength, a direct native read and write.
     */
    var shadowSmoothAlpha: Float
        get() = nGetShadowSmoothAlpha(nativeInstance)
        set(shadowSmoothAlpha) {
            nSetShadowSmoothAlpha(nativeInstance, shadowSmoothAlpha)
        }

    /**
     * Noise switch; its strength is noiseAlpha just below.
     */
    var noiseSwitch: Boolean
        /**
         * 噪点开关
         */
        get() = nGetNoiseSwitch(nativeInstance)
        set(noiseSwitch) {
            nSetNoiseSwitch(nativeInstance, noiseSwitch)
        }

    /**
     * Noise strength, passed through as a Float.
     */
    var noiseAlpha: Float
        /**
         * 噪点强度
         */
        get() = nGetNoiseAlpha(nativeInstance)
        set(noiseAlpha) {
            nSetNoiseAlpha(nativeInstance, noiseAlpha)
        }

    /**
     * Boolean only; this class has no makeupRemoverAlpha property.
     */
    var makeupRemoverSwitch: Boolean
        /**
         * 卸妆开关
         */
        get() = nGetMakeupRemoverSwitch(nativeInstance)
        set(makeupRemoverSwitch) {
            nSetMakeupRemoverSwitch(nativeInstance, makeupRemoverSwitch)
        }

    /**
     * Automatic blur switch; manualBlurSwitch below is a separate field, and nothing here makes
     * the two exclusive.
     */
    var blurSwitch: Boolean
        /**
         * 美肤开关
         */
        get() = nGetBlurSwitch(nativeInstance)
        set(blurSwitch) {
            nSetBlurSwitch(nativeInstance, blurSwitch)
        }

    /**
     * Blur strength; bodyBlurAlpha further down is a different native field.
     */
    var blurAlpha: Float
        /**
         * 美肤强度
         */
        get() = nGetBlurAlpha(nativeInstance)
        set(blurAlpha) {
            nSetBlurAlpha(nativeInstance, blurAlpha)
        }

    /**
     * Manual blur switch with no strength of its own in this class.
     */
    var manualBlurSwitch: Boolean
        /**
         * 手动美肤开关
         */
        get() = nGetManualBlurSwitch(nativeInstance)
        set(manualBlurSwitch) {
            nSetManualBlurSwitch(nativeInstance, manualBlurSwitch)
        }

    /**
     * Contour-smooth switch, paired with contourSmoothAlpha.
     */
    var contourSmoothSwitch: Boolean
        get() = nGetContourSmoothSwitch(nativeInstance)
        set(contourSmoothSwitch) {
            nSetContourSmoothSwitch(nativeInstance, contourSmoothSwitch)
        }

    /**
     * Float strength for contour smoothing, unchecked here.
     */
    var contourSmoothAlpha: Float
        get() = nGetContourSmoothAlpha(nativeInstance)
        set(contourSmoothAlpha) {
            nSetContourSmoothAlpha(nativeInstance, contourSmoothAlpha)
        }

    /**
     * Jawline-retouch switch, distinct from jawlineShadowSwitch above.
     */
    var jawlineRetouchSwitch: Boolean
        get() = nGetJawlineRetouchSwitch(nativeInstance)
        set(jawlineRetouchSwitch) {
            nSetJawlineRetouchSwitch(nativeInstance, jawlineRetouchSwitch)
        }

    /**
     * Strength for jawline retouch, forwarded unchanged.
     */
    var jawlineRetouchAlpha: Float
        get() = nGetJawlineRetouchAlpha(nativeInstance)
        set(jawlineRetouchAlpha) {
            nSetJawlineRetouchAlpha(nativeInstance, jawlineRetouchAlpha)
        }

    /**
     * Neckline-remove switch, paired with necklineRemoveAlpha.
     */
    var necklineRemoveSwitch: Boolean
        get() = nGetNecklineRemoveSwitch(nativeInstance)
        set(necklineRemoveSwitch) {
            nSetNecklineRemoveSwitch(nativeInstance, necklineRemoveSwitch)
        }

    /**
     * Neckline strength, a plain pass-through.
     */
    var necklineRemoveAlpha: Float
        get() = nGetNecklineRemoveAlpha(nativeInstance)
        set(necklineRemoveAlpha) {
            nSetNecklineRemoveAlpha(nativeInstance, necklineRemoveAlpha)
        }

    /**
     * Puffiness switch, paired with reducePuffinessAlpha.
     */
    var reducePuffinessSwitch: Boolean
        get() = nGetReducePuffinessSwitch(nativeInstance)
        set(reducePuffinessSwitch) {
            nSetReducePuffinessSwitch(nativeInstance, reducePuffinessSwitch)
        }

    /**
     * Puffiness strength, sent as given.
     */
    var reducePuffinessAlpha: Float
        get() = nGetReducePuffinessAlpha(nativeInstance)
        set(reducePuffinessAlpha) {
            nSetReducePuffinessAlpha(nativeInstance, reducePuffinessAlpha)
        }

    /**
     * Flaw-clean switch; the flaw strengths flawDarkenAlpha and flawBrightenAlpha are stored
     * separately further down.
     */
    var flawCleanSwitch: Boolean
        /**
         * 瑕疵开关
         */
        get() = nGetFlawCleanSwitch(nativeInstance)
        set(flawCleanSwitch) {
            nSetFlawCleanSwitch(nativeInstance, flawCleanSwitch)
        }

    /**
     * Fleck switch; setNeedFleckFlawMaskDetect further down is its own native field and is not set
     * from here.
     */
    var fleckFlawSwitch: Boolean
        /**
         * 去斑开关
         */
        get() = nGetFleckFlawSwitch(nativeInstance)
        set(fleckFlawSwitch) {
            nSetFleckFlawSwitch(nativeInstance, fleckFlawSwitch)
        }

    /**
     * Skin-tone correction switch, with no strength property in this class.
     */
    var skinToneCorrectionSwitch: Boolean
        /**
         * 肤色校正开关
         */
        get() = nGetSkinToneCorrectionSwitch(nativeInstance)
        set(skinToneCorrectionSwitch) {
            nSetSkinToneCorrectionSwitch(nativeInstance, skinToneCorrectionSwitch)
        }

    /**
     * Declared before its switch, which only affects where it sits in the source; every accessor
     * is independent.
     */
    var saturationAlpha: Float
        /**
         * 饱和度强度
         */
        get() = nGetSaturationAlpha(nativeInstance)
        set(saturationAlpha) {
            nSetSaturationAlpha(nativeInstance, saturationAlpha)
        }

    /**
     * Saturation switch, the partner of saturationAlpha above.
     */
    var saturationSwitch: Boolean
        /**
         * 饱和度开关
         */
        get() = nGetSaturationSwitch(nativeInstance)
        set(saturationSwitch) {
            nSetSaturationSwitch(nativeInstance, saturationSwitch)
        }

    /**
     * There is no contrastSwitch property here; autoContrastSwitch and autoContrastAlpha further
     * down are separate native fields.
     */
    var contrastAlpha: Float
        /**
         * 对比度强度
         */
        get() = nGetContrastAlpha(nativeInstance)
        set(contrastAlpha) {
            nSetContrastAlpha(nativeInstance, contrastAlpha)
        }

    /**
     * Ambiance strength; its switch, ambianceSwitch, is declared much further down and bound
     * separately.
     */
    var ambianceAlpha: Float
        /**
         * 环境强度
         */
        get() = nGetAmbianceAlpha(nativeInstance)
        set(ambianceAlpha) {
            nSetAmbianceAlpha(nativeInstance, ambianceAlpha)
        }

    /**
     * Eyeshadow deepen strength; the deepen and remover strengths for eyeshadow, eyebrow and
     * lipstick are six independent Floats.
     */
    var eyeshadowDeepenAlpha: Float
        /**
         * 眼影加深强度
         */
        get() = nGetEyeshadowDeepenAlpha(nativeInstance)
        set(eyeshadowDeepenAlpha) {
            nSetEyeshadowDeepenAlpha(nativeInstance, eyeshadowDeepenAlpha)
        }

    /**
     * Eyeshadow remover strength, stored apart from the deepen value, so both can hold nonzero
     * values at once as far as this class is concerned.
     */
    var eyeshadowRemoverAlpha: Float
        /**
         * 眼影消除强度
         */
        get() = nGetEyeshadowRemoverAlpha(nativeInstance)
        set(eyeshadowRemoverAlpha) {
            nSetEyeshadowRemoverAlpha(nativeInstance, eyeshadowRemoverAlpha)
        }

    /**
     * Eyebrow deepen strength, forwarded unchanged.
     */
    var eyebrowDeepenAlpha: Float
        /**
         * 眉毛加深强度
         */
        get() = nGetEyebrowDeepenAlpha(nativeInstance)
        set(eyebrowDeepenAlpha) {
            nSetEyebrowDeepenAlpha(nativeInstance, eyebrowDeepenAlpha)
        }

    /**
     * Eyebrow remover strength, a separate native field.
     */
    var eyebrowRemoverAlpha: Float
        /**
         * 眉毛消除强度
         */
        get() = nGetEyebrowRemoverAlpha(nativeInstance)
        set(eyebrowRemoverAlpha) {
            nSetEyebrowRemoverAlpha(nativeInstance, eyebrowRemoverAlpha)
        }

    /**
     * Lipstick deepen strength, sent without range checks.
     */
    var lipstickDeepenAlpha: Float
        /**
         * 口红加深强度
         */
        get() = nGetLipstickDeepenAlpha(nativeInstance)
        set(lipstickDeepenAlpha) {
            nSetLipstickDeepenAlpha(nativeInstance, lipstickDeepenAlpha)
        }

    /**
     * Lipstick remover strength, the last of the six deepen and remover values.
     */
    var lipstickRemoverAlpha: Float
        /**
         * 口红消除强度
         */
        get() = nGetLipstickRemoverAlpha(nativeInstance)
        set(lipstickRemoverAlpha) {
            nSetLipstickRemoverAlpha(nativeInstance, lipstickRemoverAlpha)
        }

    /**
     * Face-colour strength; faceColorSwitch and the faceColor0060 properties further down are each
     * bound separately.
     */
    var faceColorAlpha: Float
        get() = nGetFaceColorAlpha(nativeInstance)
        set(faceColorAlpha) {
            nSetFaceColorAlpha(nativeInstance, faceColorAlpha)
        }

    /**
     * Int sent unchanged, so zero or negative sizes reach native as given.
     */
    var maxSkinMaskSize: Int
        get() = nGetMaxSkinMaskSize(nativeInstance)
        set(maxSkinMaskSize) {
            nSetMaxSkinMaskSize(nativeInstance, maxSkinMaskSize)
        }

    var skinToneEvenSwitch: Boolean
        /**
         * 肤色均匀化开关
         */
        get() = nGetSkinToneEvenSwitch(nativeInstance)
        set(skinToneEvenSwitch) {
            nSetSkinToneEvenSwitch(nativeInstance, skinToneEvenSwitch)
        }

    /**
     * Int pass-through under the name as it stands; no mapping or validation is done here.
     */
    var blurSkinAndSingleFaceContourSkinMask: Int
        get() = nGetBlurSkinAndSingleFaceContourSkinMask(nativeInstance)
        set(blurSkinAndSingleFaceContourSkinMask) {
            nSetBlurSkinAndSingleFaceContourSkinMask(nativeInstance, blurSkinAndSingleFaceContourSkinMask)
        }

    /**
     * Makeup-deepen switch; this class has no single deepen strength to go with it, only the
     * per-feature ones above.
     */
    var makeupDeepenSwitch: Boolean
        /**
         * 妆容加深开关
         */
        get() = nGetMakeupDeepenSwitch(nativeInstance)
        set(makeupDeepenSwitch) {
            nSetMakeupDeepenSwitch(nativeInstance, makeupDeepenSwitch)
        }

    /**
     * Int forwarded to nSetDeviceGrade with no range check.
     */
    var deviceGrade: Int
        get() = nGetDeviceGrade(nativeInstance)
        set(deviceGrade) {
            nSetDeviceGrade(nativeInstance, deviceGrade)
        }

    /**
     * Int size limit passed straight to native; overflowing products are not computed here because
     * the value is never used in Kotlin.
     */
    var maxImageDataSize: Int
        get() = nGetMaxImageDataSize(nativeInstance)
        set(maxImageDataSize) {
            nSetMaxImageDataSize(nativeInstance, maxImageDataSize)
        }

    /**
     * Int type code passed to native as given; this class defines no constants for it.
     */
    var maskRtEffectFeatureType: Int
        get() = nGetMaskRtEffectFeatureType(nativeInstance)
        set(maskRtEffectFeatureType) {
            nSetMaskRtEffectFeatureType(nativeInstance, maskRtEffectFeatureType)
        }

    /**
     * A method pair rather than a property, so Kotlin callers must call it explicitly; replacing
     * it with a var named needFleckFlawMaskDetect would clash with these JVM signatures.
     */
    fun setNeedFleckFlawMaskDetect(value: Boolean) {
        nSetNeedFleckFlawMaskDetect(nativeInstance, value)
    }

    /**
     * Reads the flag back from native; nothing in Kotlin remembers the last value passed to the
     * setter.
     */
    fun getNeedFleckFlawMaskDetect(): Boolean {
        return nGetNeedFleckFlawMaskDetect(nativeInstance)
    }

    /**
     * Int level forwarded unchanged to nSetDataRequireLevel.
     */
    var dataRequireLevel: Int
        get() = nGetDataRequireLevel(nativeInstance)
        set(dataRequireLevel) {
            nSetDataRequireLevel(nativeInstance, dataRequireLevel)
        }

    /**
     * Dodge-burn switch; the dodge-burn group has five more accessors below, each with its own
     * native field.
     */
    var dodgeBurnSwitch: Boolean
        get() = nGetDodgeBurnSwitch(nativeInstance)
        set(dodgeBurnSwitch) {
            nSetDodgeBurnSwitch(nativeInstance, dodgeBurnSwitch)
        }

    /**
     * Dodge-burn strength, independent of dodgeBurnAfterProcessAlpha.
     */
    var dodgeBurnAlpha: Float
        get() = nGetDodgeBurnAlpha(nativeInstance)
        set(dodgeBurnAlpha) {
            nSetDodgeBurnAlpha(nativeInstance, dodgeBurnAlpha)
        }

    /**
     * Int effect type for dodge-burn, passed through without checks.
     */
    var dodgeBurnEffectType: Int
        get() = nGetDodgeBurnEffectType(nativeInstance)
        set(dodgeBurnEffectType) {
            nSetDodgeBurnEffectType(nativeInstance, dodgeBurnEffectType)
        }

    /**
     * The setter's parameter is named afterProcessSwitch, but it binds to
     * nSetDodgeBurnAfterProcessSwitch all the same.
     */
    var dodgeBurnAfterProcessSwitch: Boolean
        get() = nGetDodgeBurnAfterProcessSwitch(nativeInstance)
        set(afterProcessSwitch) {
            nSetDodgeBurnAfterProcessSwitch(nativeInstance, afterProcessSwitch)
        }

    /**
     * After-process strength, stored apart from dodgeBurnAlpha.
     */
    var dodgeBurnAfterProcessAlpha: Float
        get() = nGetDodgeBurnAfterProcessAlpha(nativeInstance)
        set(afterProcessAlpha) {
            nSetDodgeBurnAfterProcessAlpha(nativeInstance, afterProcessAlpha)
        }

    /**
     * Int device type for dodge-burn; getUseDeviceType below is a separate Boolean field.
     */
    var dodgeBurnDeviceType: Int
        get() = nGetDodgeBurnDeviceType(nativeInstance)
        set(deviceType) {
            nSetDodgeBurnDeviceType(nativeInstance, deviceType)
        }

    /**
     * Explicit getter method, like the fleck-mask pair, so Kotlin does not expose it as a
     * property.
     */
    fun getUseDeviceType(): Boolean {
        return nGetUseDeviceType(nativeInstance)
    }

    /**
     * Writes the Boolean; dodgeBurnDeviceType is not changed by this call.
     */
    fun setUseDeviceType(useDeviceType: Boolean) {
        nSetUseDeviceType(nativeInstance, useDeviceType)
    }

    /**
     * Method-pair accessor, read directly from native each time.
     */
    fun getNeedBodyBlurAdjust(): Boolean {
        return nGetNeedBodyBlurAdjust(nativeInstance)
    }

    /**
     * Sets the body-blur adjust flag without touching bodyBlurAlpha.
     */
    fun setNeedBodyBlurAdjust(needAdjust: Boolean) {
        nSetNeedBodyBlurAdjust(nativeInstance, needAdjust)
    }

    /**
     * Ambiance switch, the partner of ambianceAlpha declared far above; each uses its own native
     * call.
     */
    var ambianceSwitch: Boolean
        get() = nGetAmbianceSwitch(nativeInstance)
        set(ambianceSwitch) {
            nSetAmbianceSwitch(nativeInstance, ambianceSwitch)
        }
    /**
     * White-balance strength, paired with awbSwitch.
     */
    var awbAlpha: Float
        get() = nGetAwbAlpha(nativeInstance)
        set(awbAlpha) {
            nSetAwbAlpha(nativeInstance, awbAlpha)
        }
    /**
     * White-balance switch.
     */
    var awbSwitch: Boolean
        get() = nGetAwbSwitch(nativeInstance)
        set(awbSwitch) {
            nSetAwbSwitch(nativeInstance, awbSwitch)
        }
    /**
     * Auto-level strength has no switch property in this class.
     */
    var autolevelAlpha: Float
        get() = nGetAutolevelAlpha(nativeInstance)
        set(autolevelAlpha) {
            nSetAutolevelAlpha(nativeInstance, autolevelAlpha)
        }
    /**
     * Auto-contrast strength, separate from contrastAlpha above.
     */
    var autoContrastAlpha: Float
        get() = nGetAutoContrastAlpha(nativeInstance)
        set(autoContrastAlpha) {
            nSetAutoContrastAlpha(nativeInstance, autoContrastAlpha)
        }
    /**
     * Auto-contrast switch.
     */
    var autoContrastSwitch: Boolean
        get() = nGetAutoContrastSwitch(nativeInstance)
        set(autoContrastSwitch) {
            nSetAutoContrastSwitch(nativeInstance, autoContrastSwitch)
        }
    /**
     * Auto-toning strength, paired with autoToningSwitch.
     */
    var autoToningAlpha: Float
        get() = nGetAutoToningAlpha(nativeInstance)
        set(autoToningAlpha) {
            nSetAutoToningAlpha(nativeInstance, autoToningAlpha)
        }
    /**
     * Auto-toning switch.
     */
    var autoToningSwitch: Boolean
        get() = nGetAutoToningSwitch(nativeInstance)
        set(autoToningSwitch) {
            nSetAutoToningSwitch(nativeInstance, autoToningSwitch)
        }

    /**
     * Hair-clean strength with no switch of its own here.
     */
    var hairCleanAlpha: Float
        get() = nGetHairCleanAlpha(nativeInstance)
        set(hairCleanAlpha) {
            nSetHairCleanAlpha(nativeInstance, hairCleanAlpha)
        }
    /**
     * Face texture-blend strength; bodyTextureBlendAlpha and textureBlendAlpha are two more
     * independent blend Floats.
     */
    var faceTextureBlendAlpha: Float
        get() = nGetFaceTextureBlendAlpha(nativeInstance)
        set(faceTextureBlendAlpha) {
            nSetFaceTextureBlendAlpha(nativeInstance, faceTextureBlendAlpha)
        }
    /**
     * Body texture-blend strength.
     */
    var bodyTextureBlendAlpha: Float
        get() = nGetBodyTextureBlendAlpha(nativeInstance)
        set(bodyTextureBlendAlpha) {
            nSetBodyTextureBlendAlpha(nativeInstance, bodyTextureBlendAlpha)
        }
    /**
     * Float forwarded unchanged under the name blueFaceLightenAlpha.
     */
    var blueFaceLightenAlpha: Float
        get() = nGetBlueFaceLightenAlpha(nativeInstance)
        set(blueFaceLightenAlpha) {
            nSetBlueFaceLightenAlpha(nativeInstance, blueFaceLightenAlpha)
        }
    /**
     * Skin-clean strength, a direct native pass-through.
     */
    var skinCleanAlpha: Float
        get() = nGetSkinCleanAlpha(nativeInstance)
        set(skinCleanAlpha) {
            nSetSkinCleanAlpha(nativeInstance, skinCleanAlpha)
        }
    /**
     * Flaw darken strength, separate from flawBrightenAlpha further down.
     */
    var flawDarkenAlpha: Float
        get() = nGetFlawDarkenAlpha(nativeInstance)
        set(flawDarkenAlpha) {
            nSetFlawDarkenAlpha(nativeInstance, flawDarkenAlpha)
        }
    /**
     * Redness lighten strength, separate from acneRednessAlpha further down.
     */
    var rednessLightenAlpha: Float
        get() = nGetRednessLightenAlpha(nativeInstance)
        set(rednessLightenAlpha) {
            nSetRednessLightenAlpha(nativeInstance, rednessLightenAlpha)
        }

    /**
     * Face-colour switch for faceColorAlpha above; faceColor0060Switch is a different field.
     */
    var faceColorSwitch: Boolean
        get() = nGetFaceColorSwitch(nativeInstance)
        set(faceColorSwitch) {
            nSetFaceColorSwitch(nativeInstance, faceColorSwitch)
        }
    /**
     * Float bound to nGetFaceColor0060Alpha and nSetFaceColor0060Alpha, used as the name stands.
     */
    var faceColor0060Alpha: Float
        get() = nGetFaceColor0060Alpha(nativeInstance)
        set(faceColor0060Alpha) {
            nSetFaceColor0060Alpha(nativeInstance, faceColor0060Alpha)
        }
    /**
     * Boolean bound to its own 0060 switch functions.
     */
    var faceColor0060Switch: Boolean
        get() = nGetFaceColor0060Switch(nativeInstance)
        set(faceColor0060Switch) {
            nSetFaceColor0060Switch(nativeInstance, faceColor0060Switch)
        }
    /**
     * A second 0060 Float, separate from faceColor0060Alpha; setting one never writes the other.
     */
    var faceColor0060AlphaAll: Float
        get() = nGetFaceColor0060AlphaAll(nativeInstance)
        set(faceColor0060AlphaAll) {
            nSetFaceColor0060AlphaAll(nativeInstance, faceColor0060AlphaAll)
        }

    /**
     * Highlight-colour strength, paired with highlightColorSwitch.
     */
    var highlightColorAlpha: Float
        get() = nGetHighlightColorAlpha(nativeInstance)
        set(highlightColorAlpha) {
            nSetHighlightColorAlpha(nativeInstance, highlightColorAlpha)
        }
    /**
     * Highlight-colour switch.
     */
    var highlightColorSwitch: Boolean
        get() = nGetHighlightColorSwitch(nativeInstance)
        set(highlightColorSwitch) {
            nSetHighlightColorSwitch(nativeInstance, highlightColorSwitch)
        }

    /**
     * Laugh-line strength; the laughLineNew properties below are separate native fields.
     */
    var laughLineAlpha: Float
        get() = nGetLaughLineAlpha(nativeInstance)
        set(laughLineAlpha) {
            nSetLaughLineAlpha(nativeInstance, laughLineAlpha)
        }
    /**
     * Laugh-line switch, independent of laughLineNewSwitch.
     */
    var laughLineSwitch: Boolean
        get() = nGetLaughLineSwitch(nativeInstance)
        set(laughLineSwitch) {
            nSetLaughLineSwitch(nativeInstance, laughLineSwitch)
        }
    /**
     * Second laugh-line strength, stored apart from laughLineAlpha.
     */
    var laughLineNewAlpha: Float
        get() = nGetLaughLineNewAlpha(nativeInstance)
        set(laughLineNewAlpha) {
            nSetLaughLineNewAlpha(nativeInstance, laughLineNewAlpha)
        }
    /**
     * Second laugh-line switch; this class can turn both laugh-line switches on at once.
     */
    var laughLineNewSwitch: Boolean
        get() = nGetLaughLineNewSwitch(nativeInstance)
        set(laughLineNewSwitch) {
            nSetLaughLineNewSwitch(nativeInstance, laughLineNewSwitch)
        }
    /**
     * Facial deepen strength, paired by name with facialRemoverAlpha.
     */
    var facialDeepenAlpha: Float
        get() = nGetFacialDeepenAlpha(nativeInstance)
        set(facialDeepenAlpha) {
            nSetFacialDeepenAlpha(nativeInstance, facialDeepenAlpha)
        }
    /**
     * Facial remover strength, a separate Float.
     */
    var facialRemoverAlpha: Float
        get() = nGetFacialRemoverAlpha(nativeInstance)
        set(facialRemoverAlpha) {
            nSetFacialRemoverAlpha(nativeInstance, facialRemoverAlpha)
        }
    /**
     * Brow-arch strength; its switch is spelled browArchFillersSwicth.
     */
    var browArchFillAlpha: Float
        get() = nGetBrowArchFillAlpha(nativeInstance)
        set(browArchFillAlpha) {
            nSetBrowArchFillAlpha(nativeInstance, browArchFillAlpha)
        }
    /**
     * The spelling browArchFillersSwicth is repeated in nGetBrowArchFillersSwicth and
     * nSetBrowArchFillersSwicth, which must keep that exact name to bind.
     */
    var browArchFillersSwicth: Boolean
        get() = nGetBrowArchFillersSwicth(nativeInstance)
        set(browArchFillersSwicth) {
            nSetBrowArchFillersSwicth(nativeInstance, browArchFillersSwicth)
        }
    /**
     * Forehead fillers strength with no switch of its own here.
     */
    var foreheadFillersAlpha: Float
        get() = nGetForeheadFillersAlpha(nativeInstance)
        set(foreheadFillersAlpha) {
            nSetForeheadFillersAlpha(nativeInstance, foreheadFillersAlpha)
        }
    /**
     * Float forwarded under the name angulusOrisFillAlpha.
     */
    var angulusOrisFillAlpha: Float
        get() = nGetAngulusOrisFillAlpha(nativeInstance)
        set(angulusOrisFillAlpha) {
            nSetAngulusOrisFillAlpha(nativeInstance, angulusOrisFillAlpha)
        }
    /**
     * Jowl fill strength, a plain pass-through.
     */
    var jowlFillAlpha: Float
        get() = nGetJowlFillAlpha(nativeInstance)
        set(jowlFillAlpha) {
            nSetJowlFillAlpha(nativeInstance, jowlFillAlpha)
        }
    /**
     * Eye-socket fillers strength.
     */
    var eyeSocketFillersAlpha: Float
        get() = nGetEyeSocketFillersAlpha(nativeInstance)
        set(eyeSocketFillersAlpha) {
            nSetEyeSocketFillersAlpha(nativeInstance, eyeSocketFillersAlpha)
        }
    /**
     * Float forwarded under the name aegyosalFillAlpha.
     */
    var aegyosalFillAlpha: Float
        get() = nGetAegyosalFillAlpha(nativeInstance)
        set(aegyosalFillAlpha) {
            nSetAegyosalFillAlpha(nativeInstance, aegyosalFillAlpha)
        }
    /**
     * The spelling cheekFilltersSwitch is repeated in its bound functions, so the property and its
     * bindings only work together under that spelling.
     */
    var cheekFilltersSwitch: Boolean
        get() = nGetCheekFilltersSwitch(nativeInstance)
        set(cheekFilltersSwitch) {
            nSetCheekFilltersSwitch(nativeInstance, cheekFilltersSwitch)
        }
    /**
     * Apple-cheek strength; plumpCheekAlpha further down is a separate field.
     */
    var appleCheekFillersAlpha: Float
        get() = nGetAppleCheekFillersAlpha(nativeInstance)
        set(appleCheekFillersAlpha) {
            nSetAppleCheekFillersAlpha(nativeInstance, appleCheekFillersAlpha)
        }
    /**
     * Nose fillers strength.
     */
    var noseFillersAlpha: Float
        get() = nGetNoseFillersAlpha(nativeInstance)
        set(noseFillersAlpha) {
            nSetNoseFillersAlpha(nativeInstance, noseFillersAlpha)
        }
    /**
     * Chin fillers strength, the last of the filler Floats.
     */
    var chinFillersAlpha: Float
        get() = nGetChinFillersAlpha(nativeInstance)
        set(chinFillersAlpha) {
            nSetChinFillersAlpha(nativeInstance, chinFillersAlpha)
        }
    /**
     * The native setter's parameter is named path, but JNI binds by function name and descriptor
     * (JLjava/lang/String;)V, not by parameter names.
     */
    var anattaParameterConfigPath: String
        get() = nGetAnattaParameterConfigPath(nativeInstance)
        set(anattaParameterConfigPath) {
            nSetAnattaParameterConfigPath(nativeInstance, anattaParameterConfigPath)
        }

    /**
     * 眼睛
     */
    var upperEyelidFatRemovalSwitch: Boolean
        get() = nGetUpperEyelidFatRemovalSwitch(nativeInstance)
        set(upperEyelidFatRemovalSwitch) {
            // The Boolean goes to native as is; upperEyelidFatRemovalAlpha keeps its own value.
            nSetUpperEyelidFatRemovalSwitch(nativeInstance, upperEyelidFatRemovalSwitch)
        }
    /**
     * Strength paired with upperEyelidFatRemovalSwitch.
     */
    var upperEyelidFatRemovalAlpha: Float
        get() = nGetUpperEyelidFatRemovalAlpha(nativeInstance)
        set(upperEyelidFatRemovalAlpha) {
            nSetUpperEyelidFatRemovalAlpha(nativeInstance, upperEyelidFatRemovalAlpha)
        }
    /**
     * Eyelid-even strength with no switch property here.
     */
    var eyelidEvenAlpha: Float
        get() = nGetEyelidEvenAlpha(nativeInstance)
        set(eyelidEvenAlpha) {
            nSetEyelidEvenAlpha(nativeInstance, eyelidEvenAlpha)
        }
    /**
     * Upper-eyelid radian-smooth switch, independent of the side variant below.
     */
    var upperEyelidRadianSmoothSwitch: Boolean
        get() = nGetUpperEyelidRadianSmoothSwitch(nativeInstance)
        set(upperEyelidRadianSmoothSwitch) {
            nSetUpperEyelidRadianSmoothSwitch(nativeInstance, upperEyelidRadianSmoothSwitch)
        }
    /**
     * Strength for the upper-eyelid radian-smooth pair.
     */
    var upperEyelidRadianSmoothAlpha: Float
        get() = nGetUpperEyelidRadianSmoothAlpha(nativeInstance)
        set(upperEyelidRadianSmoothAlpha) {
            nSetUpperEyelidRadianSmoothAlpha(nativeInstance, upperEyelidRadianSmoothAlpha)
        }
    /**
     * Side radian-smooth switch, a separate native field.
     */
    var upperEyelidSideRadianSmoothSwitch: Boolean
        get() = nGetUpperEyelidSideRadianSmoothSwitch(nativeInstance)
        set(upperEyelidSideRadianSmoothSwitch) {
            nSetUpperEyelidSideRadianSmoothSwitch(nativeInstance, upperEyelidSideRadianSmoothSwitch)
        }
    /**
     * Strength for the side radian-smooth pair.
     */
    var upperEyelidSideRadianSmoothAlpha: Float
        get() = nGetUpperEyelidSideRadianSmoothAlpha(nativeInstance)
        set(upperEyelidSideRadianSmoothAlpha) {
            nSetUpperEyelidSideRadianSmoothAlpha(nativeInstance, upperEyelidSideRadianSmoothAlpha)
        }
    /**
     * Clear-eye strength, separate from clearPupilAlpha.
     */
    var clearEyeAlpha: Float
        get() = nGetClearEyeAlpha(nativeInstance)
        set(clearEyeAlpha) {
            nSetClearEyeAlpha(nativeInstance, clearEyeAlpha)
        }
    /**
     * Bright-eye redness strength, separate from brightEyeAlpha.
     */
    var brightEyeRednessAlpha: Float
        get() = nGetBrightEyeRednessAlpha(nativeInstance)
        set(brightEyeRednessAlpha) {
            nSetBrightEyeRednessAlpha(nativeInstance, brightEyeRednessAlpha)
        }
    /**
     * Bright-eye strength, paired with brightEyeSwitch.
     */
    var brightEyeAlpha: Float
        get() = nGetBrightEyeAlpha(nativeInstance)
        set(brightEyeAlpha) {
            nSetBrightEyeAlpha(nativeInstance, brightEyeAlpha)
        }
    /**
     * Bright-eye switch; it sits beside three bright-eye Floats that this class never links.
     */
    var brightEyeSwitch: Boolean
        get() = nGetBrightEyeSwitch(nativeInstance)
        set(brightEyeSwitch) {
            nSetBrightEyeSwitch(nativeInstance, brightEyeSwitch)
        }
    /**
     * Bright-pupil strength.
     */
    var brightPupilAlpha: Float
        get() = nGetBrightPupilAlpha(nativeInstance)
        set(brightPupilAlpha) {
            nSetBrightPupilAlpha(nativeInstance, brightPupilAlpha)
        }
    /**
     * Clear-pupil strength.
     */
    var clearPupilAlpha: Float
        get() = nGetClearPupilAlpha(nativeInstance)
        set(clearPupilAlpha) {
            nSetClearPupilAlpha(nativeInstance, clearPupilAlpha)
        }
    /**
     * Eye contrast strength, separate from contrastAlpha.
     */
    var contrastEyeAlpha: Float
        get() = nGetContrastEyeAlpha(nativeInstance)
        set(contrastEyeAlpha) {
            nSetContrastEyeAlpha(nativeInstance, contrastEyeAlpha)
        }

    /**
     * Tear-trough strength, paired with tearTroughSwitch.
     */
    var tearTroughAlpha: Float
        get() = nGetTearTroughAlpha(nativeInstance)
        set(tearTroughAlpha) {
            nSetTearTroughAlpha(nativeInstance, tearTroughAlpha)
        }
    /**
     * Tear-trough switch.
     */
    var tearTroughSwitch: Boolean
        get() = nGetTearTroughSwitch(nativeInstance)
        set(tearTroughSwitch) {
            nSetTearTroughSwitch(nativeInstance, tearTroughSwitch)
        }
    /**
     * Lip-prints switch, paired with lipPrintsRemoveAlpha.
     */
    var lipPrintsRemoveSwitch: Boolean
        get() = nGetLipPrintsRemoveSwitch(nativeInstance)
        set(lipPrintsRemoveSwitch) {
            nSetLipPrintsRemoveSwitch(nativeInstance, lipPrintsRemoveSwitch)
        }
    /**
     * Lip-prints strength.
     */
    var lipPrintsRemoveAlpha: Float
        get() = nGetLipPrintsRemoveAlpha(nativeInstance)
        set(lipPrintsRemoveAlpha) {
            nSetLipPrintsRemoveAlpha(nativeInstance, lipPrintsRemoveAlpha)
        }
    /**
     * Boolean flag forwarded unchanged; it has no strength partner.
     */
    var needMidBrowProtect: Boolean
        get() = nGetNeedMidBrowProtect(nativeInstance)
        set(needMidBrowProtect) {
            nSetNeedMidBrowProtect(nativeInstance, needMidBrowProtect)
        }

    /**
     * Acne-clean strength, paired with acneCleanSwitch.
     */
    var acneCleanAlpha: Float
        get() = nGetAcneCleanAlpha(nativeInstance)
        set(acneCleanAlpha) {
            nSetAcneCleanAlpha(nativeInstance, acneCleanAlpha)
        }
    /**
     * Acne-clean switch; manualAcneSwitch is a separate field.
     */
    var acneCleanSwitch: Boolean
        get() = nGetAcneCleanSwitch(nativeInstance)
        set(acneCleanSwitch) {
            nSetAcneCleanSwitch(nativeInstance, acneCleanSwitch)
        }
    /**
     * Acne redness strength, paired with acneRednessSwitch.
     */
    var acneRednessAlpha: Float
        get() = nGetAcneRednessAlpha(nativeInstance)
        set(acneRednessAlpha) {
            nSetAcneRednessAlpha(nativeInstance, acneRednessAlpha)
        }
    /**
     * Acne redness switch.
     */
    var acneRednessSwitch: Boolean
        get() = nGetAcneRednessSwitch(nativeInstance)
        set(acneRednessSwitch) {
            nSetAcneRednessSwitch(nativeInstance, acneRednessSwitch)
        }
    /**
     * Body blur strength, separate from blurAlpha.
     */
    var bodyBlurAlpha: Float
        get() = nGetBodyBlurAlpha(nativeInstance)
        set(bodyBlurAlpha) {
            nSetBodyBlurAlpha(nativeInstance, bodyBlurAlpha)
        }
    /**
     * Body dullness strength, separate from dullnessRemoveAlpha.
     */
    var bodyDullnessRemoveAlpha: Float
        get() = nGetBodyDullnessRemoveAlpha(nativeInstance)
        set(bodyDullnessRemoveAlpha) {
            nSetBodyDullnessRemoveAlpha(nativeInstance, bodyDullnessRemoveAlpha)
        }
    /**
     * Dullness remove strength, a plain pass-through.
     */
    var dullnessRemoveAlpha: Float
        get() = nGetDullnessRemoveAlpha(nativeInstance)
        set(dullnessRemoveAlpha) {
            nSetDullnessRemoveAlpha(nativeInstance, dullnessRemoveAlpha)
        }
    /**
     * Face-colour hue strength, another independent face-colour Float.
     */
    var faceColorHueAlpha: Float
        get() = nGetFaceColorHueAlpha(nativeInstance)
        set(faceColorHueAlpha) {
            nSetFaceColorHueAlpha(nativeInstance, faceColorHueAlpha)
        }
    /**
     * Flaw brighten strength, the counterpart to flawDarkenAlpha.
     */
    var flawBrightenAlpha: Float
        get() = nGetFlawBrightenAlpha(nativeInstance)
        set(flawBrightenAlpha) {
            nSetFlawBrightenAlpha(nativeInstance, flawBrightenAlpha)
        }
    /**
     * Manual acne switch.
     */
    var manualAcneSwitch: Boolean
        get() = nGetManualAcneSwitch(nativeInstance)
        set(manualAcneSwitch) {
            nSetManualAcneSwitch(nativeInstance, manualAcneSwitch)
        }
    /**
     * Manual shiny switch, independent of shinyCleanSwitch.
     */
    var manualShinySwitch: Boolean
        get() = nGetManualShinySwitch(nativeInstance)
        set(manualShinySwitch) {
            nSetManualShinySwitch(nativeInstance, manualShinySwitch)
        }
    /**
     * Manual teeth switch, independent of whiteTeethSwitch.
     */
    var manualWhiteTeethSwitch: Boolean
        get() = nGetManualWhiteTeethSwitch(nativeInstance)
        set(manualWhiteTeethSwitch) {
            nSetManualWhiteTeethSwitch(nativeInstance, manualWhiteTeethSwitch)
        }
    /**
     * Plump-cheek strength.
     */
    var plumpCheekAlpha: Float
        get() = nGetPlumpCheekAlpha(nativeInstance)
        set(plumpCheekAlpha) {
            nSetPlumpCheekAlpha(nativeInstance, plumpCheekAlpha)
        }
    /**
     * Texture-blend strength, separate from the face and body blend strengths.
     */
    var textureBlendAlpha: Float
        get() = nGetTextureBlendAlpha(nativeInstance)
        set(textureBlendAlpha) {
            nSetTextureBlendAlpha(nativeInstance, textureBlendAlpha)
        }
    /**
     * Texture-blend switch, the last property before deepCopy.
     */
    var textureBlendSwitch: Boolean
        get() = nGetTextureBlendSwitch(nativeInstance)
        set(textureBlendSwitch) {
            nSetTextureBlendSwitch(nativeInstance, textureBlendSwitch)
        }

    /**
     * 深拷贝
     *
     * @param withKey 是否拷贝下指针Key
     * @return 新生成的对象
     */
    override fun deepCopy(withKey: Boolean): PERtEffectParams {
        // withKey is forwarded unchanged; nDeepCopy alone decides what it affects.
        val copiedInstance = nDeepCopy(nativeInstance, withKey)
        // Goes through the second constructor, which takes its own handle from nCreateWithInstance
        // rather than keeping copiedInstance.
        val params = PERtEffectParams(copiedInstance)
        // Must come after the wrapper is built, since nCreateWithInstance reads copiedInstance;
        // without this call nothing else in this class would release that copy.
        nRelease(copiedInstance)
        // The returned wrapper holds a handle from nCreateWithInstance, and this object's
        // nativeInstance is not changed by the copy.
        return params
    }

    /////////////////////////////////////////////////////////////////////////////////////////

    private external fun nCreate(): Long

    /**
     * Descriptor (J)J: it takes the handle from nDeepCopy and returns the one the new wrapper
     * stores. These externals are private, which keeps their JVM names unmangled for JNI lookup.
     */
    private external fun nCreateWithInstance(instance: Long): Long

    /**
     * Descriptor (JZ)J; deepCopy owns the returned handle until it calls nRelease.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    /**
     * Called only in deepCopy and only on the temporary copy; this class never passes
     * nativeInstance to it.
     */
    private external fun nRelease(instance: Long)

    /**
     * Descriptor (J)Ljava/lang/String;, backing the bundleRelativePath getter.
     */
    private external fun nGetBundleRelativePath(instance: Long): String

    /**
     * Descriptor (JLjava/lang/String;)V. Changing any Kotlin type in these externals changes the
     * descriptor native code must match.
     */
    private external fun nSetBundleRelativePath(instance: Long, bundleRelativePath: String)

    private external fun nGetConfigPath(instance: Long): String

    private external fun nSetConfigPath(instance: Long, configPath: String)

    private external fun nGetReshapePath(instance: Long): String

    private external fun nSetReshapePath(instance: Long, reshapePath: String)

    /**
     * Boolean maps to JNI jboolean, giving descriptor (J)Z here.
     */
    private external fun nGetExposureCorrectionSwitch(instance: Long): Boolean

    /**
     * Descriptor (JZ)V for the exposure switch setter.
     */
    private external fun nSetExposureCorrectionSwitch(instance: Long, exposureCorrectionSwitch: Boolean)

    /**
     * Float maps to jfloat, giving (J)F for every strength getter.
     */
    private external fun nGetExposureCorrectionAlpha(instance: Long): Float

    /**
     * Descriptor (JF)V, the shape every strength setter in this list shares.
     */
    private external fun nSetExposureCorrectionAlpha(instance: Long, exposureCorrectionAlpha: Float)

    private external fun nGetMouthShinyCleanAlpha(instance: Long): Float

    private external fun nSetMouthShinyCleanAlpha(instance: Long, mouthShinyCleanAlpha: Float)

    private external fun nGetForeheadShinyCleanAlpha(instance: Long): Float

    private external fun nSetForeheadShinyCleanAlpha(instance: Long, foreheadShinyCleanAlpha: Float)

    private external fun nGetNoseShinyCleanAlpha(instance: Long): Float

    private external fun nSetNoseShinyCleanAlpha(instance: Long, noseShinyCleanAlpha: Float)

    private external fun nGetChinShinyCleanAlpha(instance: Long): Float

    private external fun nSetChinShinyCleanAlpha(instance: Long, chinShinyCleanAlpha: Float)

    private external fun nGetEyebrowShinyCleanAlpha(instance: Long): Float

    private external fun nSetEyebrowShinyCleanAlpha(instance: Long, eyebrowShinyCleanAlpha: Float)

    private external fun nGetShinyCleanSwitch(instance: Long): Boolean

    private external fun nSetShinyCleanSwitch(instance: Long, shinyCleanSwitch: Boolean)

    private external fun nGetFacialShinyCleanAlpha(instance: Long): Float

    private external fun nSetFacialShinyCleanAlpha(instance: Long, facialShinyCleanAlpha: Float)

    private external fun nGetEnhanceLightSwitch(instance: Long): Boolean

    private external fun nSetEnhanceLightSwitch(instance: Long, enhanceLightSwitch: Boolean)

    private external fun nGetEnhanceLightAlpha(instance: Long): Float

    private external fun nSetEnhanceLightAlpha(instance: Long, enhanceLightAlpha: Float)

    /**
     * Spelled to match skinBlanceModelPath; JNI lookup uses this exact name.
     */
    private external fun nGetSkinBlanceModelPath(instance: Long): String

    private external fun nSetSkinBlanceModelPath(instance: Long, skinBlanceModelPath: String)

    private external fun nGetPoresRefineSwitch(instance: Long): Boolean

    private external fun nSetPoresRefineSwitch(instance: Long, poresRefineSwitch: Boolean)

    private external fun nGetPoresRefineAlpha(instance: Long): Float

    private external fun nSetPoresRefineAlpha(instance: Long, poresRefineAlpha: Float)

    private external fun nGetWhiteTeethSwitch(instance: Long): Boolean

    private external fun nSetWhiteTeethSwitch(instance: Long, whiteTeethSwitch: Boolean)

    private external fun nGetWhiteTeethAlpha(instance: Long): Float

    private external fun nSetWhiteTeethAlpha(instance: Long, whiteTeethAlpha: Float)

    private external fun nGetRemovePouchSwitch(instance: Long): Boolean

    private external fun nSetRemovePouchSwitch(instance: Long, removePouchSwitch: Boolean)

    private external fun nGetRemovePouchAlpha(instance: Long): Float

    private external fun nSetRemovePouchAlpha(instance: Long, removePouchAlpha: Float)

    /**
     * Bound to deitalShadowSwitch under the same spelling.
     */
    private external fun nGetDeitalShadowSwitch(instance: Long): Boolean

    private external fun nSetDeitalShadowSwitch(instance: Long, deitalShadowSwitch: Boolean)

    private external fun nGetDetailShadowAlpha(instance: Long): Float

    private external fun nSetDetailShadowAlpha(instance: Long, detailShadowAlpha: Float)

    private external fun nGetJawlineShadowSwitch(instance: Long): Boolean

    private external fun nSetJawlineShadowSwitch(instance: Long, jawlineShadowSwitch: Boolean)

    private external fun nGetJawlineShadowAlpha(instance: Long): Float

    private external fun nSetJawlineShadowAlpha(instance: Long, jawlineShadowAlpha: Float)

    private external fun nGetShadowLightSwitch(instance: Long): Boolean

    private external fun nSetShadowLightSwitch(instance: Long, shadowLightSwitch: Boolean)

    private external fun nGetShadowLightAlpha(instance: Long): Float

    private external fun nSetShadowLightAlpha(instance: Long, shadowLightAlpha: Float)

    private external fun nGetShadowColorSwitch(instance: Long): Boolean

    private external fun nSetShadowColorSwitch(instance: Long, shadowColorSwitch: Boolean)

    private external fun nGetShadowColorAlpha(instance: Long): Float

    private external fun nSetShadowColorAlpha(instance: Long, shadowColorAlpha: Float)

    private external fun nGetSharpenSwitch(instance: Long): Boolean

    private external fun nSetSharpenSwitch(instance: Long, sharpenSwitch: Boolean)

    private external fun nGetSharpenAlpha(instance: Long): Float

    private external fun nSetSharpenAlpha(instance: Long, sharpenAlpha: Float)

    private external fun nGetSharpenEyeAlpha(instance: Long): Float

    private external fun nSetSharpenEyeAlpha(instance: Long, sharpenEyeAlpha: Float)

    private external fun nGetShadowSmoothSwitch(instance: Long): Boolean

    private external fun nSetShadowSmoothSwitch(instance: Long, shadowSmoothSwitch: Boolean)

    private external fun nGetShadowSmoothAlpha(instance: Long): Float

    private external fun nSetShadowSmoothAlpha(instance: Long, shadowSmoothAlpha: Float)

    private external fun nGetNoiseSwitch(instance: Long): Boolean

    private external fun nSetNoiseSwitch(instance: Long, noiseSwitch: Boolean)

    private external fun nGetNoiseAlpha(instance: Long): Float

    private external fun nSetNoiseAlpha(instance: Long, noiseAlpha: Float)

    private external fun nGetMakeupRemoverSwitch(instance: Long): Boolean

    private external fun nSetMakeupRemoverSwitch(instance: Long, makeupRemoverSwitch: Boolean)

    private external fun nGetBlurSwitch(instance: Long): Boolean

    private external fun nSetBlurSwitch(instance: Long, blurSwitch: Boolean)

    private external fun nGetBlurAlpha(instance: Long): Float

    private external fun nSetBlurAlpha(instance: Long, blurAlpha: Float)

    private external fun nGetManualBlurSwitch(instance: Long): Boolean

    private external fun nSetManualBlurSwitch(instance: Long, manualBlurSwitch: Boolean)

    private external fun nGetContourSmoothSwitch(instance: Long): Boolean

    private external fun nSetContourSmoothSwitch(instance: Long, contourSmoothSwitch: Boolean)

    private external fun nGetContourSmoothAlpha(instance: Long): Float

    private external fun nSetContourSmoothAlpha(instance: Long, contourSmoothAlpha: Float)

    private external fun nGetJawlineRetouchSwitch(instance: Long): Boolean

    private external fun nSetJawlineRetouchSwitch(instance: Long, jawlineRetouchSwitch: Boolean)

    private external fun nGetJawlineRetouchAlpha(instance: Long): Float

    private external fun nSetJawlineRetouchAlpha(instance: Long, jawlineRetouchAlpha: Float)

    private external fun nGetNecklineRemoveSwitch(instance: Long): Boolean

    private external fun nSetNecklineRemoveSwitch(instance: Long, necklineRemoveSwitch: Boolean)

    private external fun nGetNecklineRemoveAlpha(instance: Long): Float

    private external fun nSetNecklineRemoveAlpha(instance: Long, necklineRemoveAlpha: Float)

    private external fun nGetReducePuffinessSwitch(instance: Long): Boolean

    private external fun nSetReducePuffinessSwitch(instance: Long, reducePuffinessSwitch: Boolean)

    private external fun nGetReducePuffinessAlpha(instance: Long): Float

    private external fun nSetReducePuffinessAlpha(instance: Long, reducePuffinessAlpha: Float)

    private external fun nGetFlawCleanSwitch(instance: Long): Boolean

    private external fun nSetFlawCleanSwitch(instance: Long, flawCleanSwitch: Boolean)

    private external fun nGetFleckFlawSwitch(instance: Long): Boolean

    private external fun nSetFleckFlawSwitch(instance: Long, fleckFlawSwitch: Boolean)

    private external fun nGetSkinToneCorrectionSwitch(instance: Long): Boolean

    private external fun nSetSkinToneCorrectionSwitch(instance: Long, skinToneCorrectionSwitch: Boolean)

    private external fun nGetSaturationAlpha(instance: Long): Float

    private external fun nSetSaturationAlpha(instance: Long, saturationAlpha: Float)

    private external fun nGetSaturationSwitch(instance: Long): Boolean

    private external fun nSetSaturationSwitch(instance: Long, saturationSwitch: Boolean)

    private external fun nGetContrastAlpha(instance: Long): Float

    private external fun nSetContrastAlpha(instance: Long, contrastAlpha: Float)

    private external fun nGetAmbianceAlpha(instance: Long): Float

    private external fun nSetAmbianceAlpha(instance: Long, ambianceAlpha: Float)

    private external fun nGetEyeshadowDeepenAlpha(instance: Long): Float

    private external fun nSetEyeshadowDeepenAlpha(instance: Long, eyeshadowDeepenAlpha: Float)

    private external fun nGetEyeshadowRemoverAlpha(instance: Long): Float

    private external fun nSetEyeshadowRemoverAlpha(instance: Long, eyeshadowRemoverAlpha: Float)

    private external fun nGetEyebrowDeepenAlpha(instance: Long): Float

    private external fun nSetEyebrowDeepenAlpha(instance: Long, eyebrowDeepenAlpha: Float)

    private external fun nGetEyebrowRemoverAlpha(instance: Long): Float

    private external fun nSetEyebrowRemoverAlpha(instance: Long, eyebrowRemoverAlpha: Float)

    private external fun nGetLipstickDeepenAlpha(instance: Long): Float

    private external fun nSetLipstickDeepenAlpha(instance: Long, lipstickDeepenAlpha: Float)

    private external fun nGetLipstickRemoverAlpha(instance: Long): Float

    private external fun nSetLipstickRemoverAlpha(instance: Long, lipstickRemoverAlpha: Float)

    private external fun nGetFaceColorAlpha(instance: Long): Float

    private external fun nSetFaceColorAlpha(instance: Long, faceColorAlpha: Float)

    private external fun nGetMaxSkinMaskSize(instance: Long): Int

    /**
     * Descriptor (JI)V, the shape of every Int setter here.
     */
    private external fun nSetMaxSkinMaskSize(instance: Long, maxSkinMaskSize: Int)

    private external fun nGetSkinToneEvenSwitch(instance: Long): Boolean

    private external fun nSetSkinToneEvenSwitch(instance: Long, skinToneEvenSwitch: Boolean)

    private external fun nGetBlurSkinAndSingleFaceContourSkinMask(instance: Long): Int

    private external fun nSetBlurSkinAndSingleFaceContourSkinMask(instance: Long, blurSkinAndSingleFaceContourSkinMask: Int)

    private external fun nGetMakeupDeepenSwitch(instance: Long): Boolean

    private external fun nSetMakeupDeepenSwitch(instance: Long, makeupDeepenSwitch: Boolean)

    private external fun nGetDeviceGrade(instance: Long): Int

    private external fun nSetDeviceGrade(instance: Long, deviceGrade: Int)

    private external fun nGetMaxImageDataSize(instance: Long): Int

    private external fun nSetMaxImageDataSize(instance: Long, maxImageDataSize: Int)

    private external fun nGetMaskRtEffectFeatureType(instance: Long): Int

    private external fun nSetMaskRtEffectFeatureType(instance: Long, maskRtEffectFeatureType: Int)

    /**
     * Declared before its getter; declaration order has no effect on JNI binding.
     */
    private external fun nSetNeedFleckFlawMaskDetect(instance: Long, value: Boolean)

    private external fun nGetNeedFleckFlawMaskDetect(instance: Long): Boolean

    private external fun nGetDataRequireLevel(instance: Long): Int

    private external fun nSetDataRequireLevel(instance: Long, dataRequireLevel: Int)

    private external fun nGetDodgeBurnSwitch(instance: Long): Boolean

    private external fun nSetDodgeBurnSwitch(instance: Long, dodgeBurnSwitch: Boolean)

    private external fun nGetDodgeBurnAlpha(instance: Long): Float

    private external fun nSetDodgeBurnAlpha(instance: Long, dodgeBurnAlpha: Float)

    private external fun nGetDodgeBurnEffectType(instance: Long): Int

    private external fun nSetDodgeBurnEffectType(instance: Long, dodgeBurnEffectType: Int)

    private external fun nGetDodgeBurnAfterProcessSwitch(instance: Long): Boolean

    private external fun nSetDodgeBurnAfterProcessSwitch(instance: Long, dodgeBurnAfterProcessSwitch: Boolean)

    private external fun nGetDodgeBurnAfterProcessAlpha(instance: Long): Float

    private external fun nSetDodgeBurnAfterProcessAlpha(instance: Long, dodgeBurnAfterProcessAlpha: Float)

    /**
     * Backs the dodgeBurnDeviceType setter, descriptor (JI)V.
     */
    private external fun nSetDodgeBurnDeviceType(instance: Long, deviceType: Int)

    private external fun nGetDodgeBurnDeviceType(instance: Long): Int

    /**
     * Backs getUseDeviceType, descriptor (J)Z.
     */
    private external fun nGetUseDeviceType(instance: Long): Boolean

    private external fun nSetUseDeviceType(instance: Long, useDeviceType: Boolean)

    /**
     * Declared far from needMidBrowProtect's property, which makes no difference to binding.
     */
    private external fun nGetNeedMidBrowProtect(instance: Long): Boolean

    private external fun nSetNeedMidBrowProtect(instance: Long, needMidBrowProtect: Boolean)

    /**
     * Backs getNeedBodyBlurAdjust, descriptor (J)Z.
     */
    private external fun nGetNeedBodyBlurAdjust(instance: Long): Boolean

    private external fun nSetNeedBodyBlurAdjust(instance: Long, needBodyBlurAdjust: Boolean)

    private external fun nGetAutoContrastAlpha(instance: Long): Float

    private external fun nSetAutoContrastAlpha(instance: Long, autoContrastAlpha: Float)

    private external fun nGetAutoContrastSwitch(instance: Long): Boolean

    private external fun nSetAutoContrastSwitch(instance: Long, autoContrastSwitch: Boolean)

    private external fun nGetBlueFaceLightenAlpha(instance: Long): Float

    private external fun nSetBlueFaceLightenAlpha(instance: Long, blueFaceLightenAlpha: Float)

    private external fun nGetRednessLightenAlpha(instance: Long): Float

    private external fun nSetRednessLightenAlpha(instance: Long, rednessLightenAlpha: Float)

    private external fun nGetFaceTextureBlendAlpha(instance: Long): Float

    private external fun nSetFaceTextureBlendAlpha(instance: Long, faceTextureBlendAlpha: Float)

    private external fun nGetHairCleanAlpha(instance: Long): Float

    private external fun nSetHairCleanAlpha(instance: Long, hairCleanAlpha: Float)

    private external fun nGetBodyTextureBlendAlpha(instance: Long): Float

    private external fun nSetBodyTextureBlendAlpha(instance: Long, bodyTextureBlendAlpha: Float)

    private external fun nGetBodyBlurAlpha(instance: Long): Float

    private external fun nSetBodyBlurAlpha(instance: Long, bodyBlurAlpha: Float)

    private external fun nGetBodyDullnessRemoveAlpha(instance: Long): Float

    private external fun nSetBodyDullnessRemoveAlpha(instance: Long, bodyDullnessRemoveAlpha: Float)

    private external fun nGetAwbSwitch(instance: Long): Boolean

    private external fun nSetAwbSwitch(instance: Long, awbSwitch: Boolean)

    private external fun nGetAwbAlpha(instance: Long): Float

    private external fun nSetAwbAlpha(instance: Long, awbAlpha: Float)

    private external fun nGetAutoToningSwitch(instance: Long): Boolean

    private external fun nSetAutoToningSwitch(instance: Long, autoToningSwitch: Boolean)

    private external fun nGetAutoToningAlpha(instance: Long): Float

    private external fun nSetAutoToningAlpha(instance: Long, autoToningAlpha: Float)

    private external fun nGetAutolevelAlpha(instance: Long): Float

    private external fun nSetAutolevelAlpha(instance: Long, autolevelAlpha: Float)

    private external fun nGetAmbianceSwitch(instance: Long): Boolean

    private external fun nSetAmbianceSwitch(instance: Long, ambianceSwitch: Boolean)

    private external fun nGetAppleCheekFillersAlpha(instance: Long): Float

    private external fun nSetAppleCheekFillersAlpha(instance: Long, appleCheekFillersAlpha: Float)

    /**
     * Spelled to match cheekFilltersSwitch exactly.
     */
    private external fun nGetCheekFilltersSwitch(instance: Long): Boolean

    private external fun nSetCheekFilltersSwitch(instance: Long, cheekFilltersSwitch: Boolean)

    private external fun nGetForeheadFillersAlpha(instance: Long): Float

    private external fun nSetForeheadFillersAlpha(instance: Long, foreheadFillersAlpha: Float)

    private external fun nGetAngulusOrisFillAlpha(instance: Long): Float

    private external fun nSetAngulusOrisFillAlpha(instance: Long, angulusOrisFillAlpha: Float)

    private external fun nGetEyeSocketFillersAlpha(instance: Long): Float

    private external fun nSetEyeSocketFillersAlpha(instance: Long, eyeSocketFillersAlpha: Float)

    private external fun nGetAegyosalFillAlpha(instance: Long): Float

    private external fun nSetAegyosalFillAlpha(instance: Long, aegyosalFillAlpha: Float)

    private external fun nGetChinFillersAlpha(instance: Long): Float

    private external fun nSetChinFillersAlpha(instance: Long, chinFillersAlpha: Float)

    private external fun nGetNoseFillersAlpha(instance: Long): Float

    private external fun nSetNoseFillersAlpha(instance: Long, noseFillersAlpha: Float)

    private external fun nGetJowlFillAlpha(instance: Long): Float

    private external fun nSetJowlFillAlpha(instance: Long, jowlFillAlpha: Float)

    private external fun nGetPlumpCheekAlpha(instance: Long): Float

    private external fun nSetPlumpCheekAlpha(instance: Long, plumpCheekAlpha: Float)

    private external fun nGetTextureBlendSwitch(instance: Long): Boolean

    private external fun nSetTextureBlendSwitch(instance: Long, textureBlendSwitch: Boolean)

    private external fun nGetTextureBlendAlpha(instance: Long): Float

    private external fun nSetTextureBlendAlpha(instance: Long, textureBlendAlpha: Float)

    private external fun nGetDullnessRemoveAlpha(instance: Long): Float

    private external fun nSetDullnessRemoveAlpha(instance: Long, dullnessRemoveAlpha: Float)

    private external fun nGetSkinCleanAlpha(instance: Long): Float

    private external fun nSetSkinCleanAlpha(instance: Long, skinCleanAlpha: Float)

    private external fun nGetFlawDarkenAlpha(instance: Long): Float

    private external fun nSetFlawDarkenAlpha(instance: Long, flawDarkenAlpha: Float)

    private external fun nGetFlawBrightenAlpha(instance: Long): Float

    private external fun nSetFlawBrightenAlpha(instance: Long, flawBrightenAlpha: Float)

    private external fun nGetFaceColorHueAlpha(instance: Long): Float

    private external fun nSetFaceColorHueAlpha(instance: Long, faceColorHueAlpha: Float)

    private external fun nGetAcneRednessAlpha(instance: Long): Float

    private external fun nSetAcneRednessAlpha(instance: Long, acneRednessAlpha: Float)

    private external fun nGetAcneRednessSwitch(instance: Long): Boolean

    private external fun nSetAcneRednessSwitch(instance: Long, acneRednessSwitch: Boolean)

    private external fun nGetAcneCleanAlpha(instance: Long): Float

    private external fun nSetAcneCleanAlpha(instance: Long, acneCleanAlpha: Float)

    private external fun nGetAcneCleanSwitch(instance: Long): Boolean

    private external fun nSetAcneCleanSwitch(instance: Long, acneCleanSwitch: Boolean)

    private external fun nGetManualAcneSwitch(instance: Long): Boolean

    private external fun nSetManualAcneSwitch(instance: Long, manualAcneSwitch: Boolean)

    private external fun nGetManualShinySwitch(instance: Long): Boolean

    private external fun nSetManualShinySwitch(instance: Long, manualShinySwitch: Boolean)

    private external fun nGetManualWhiteTeethSwitch(instance: Long): Boolean

    private external fun nSetManualWhiteTeethSwitch(instance: Long, manualWhiteTeethSwitch: Boolean)

    private external fun nGetFacialDeepenAlpha(instance: Long): Float

    private external fun nSetFacialDeepenAlpha(instance: Long, facialDeepenAlpha: Float)

    private external fun nGetFacialRemoverAlpha(instance: Long): Float

    private external fun nSetFacialRemoverAlpha(instance: Long, facialRemoverAlpha: Float)

    private external fun nGetBrowArchFillAlpha(instance: Long): Float

    private external fun nSetBrowArchFillAlpha(instance: Long, browArchFillAlpha: Float)

    /**
     * Spelled to match browArchFillersSwicth exactly.
     */
    private external fun nGetBrowArchFillersSwicth(instance: Long): Boolean

    private external fun nSetBrowArchFillersSwicth(instance: Long, browArchFillersSwicth: Boolean)

    /**
     * Bound under the faceColor0060 name as it stands.
     */
    private external fun nGetFaceColor0060Alpha(instance: Long): Float

    private external fun nSetFaceColor0060Alpha(instance: Long, faceColor0060Alpha: Float)

    private external fun nGetFaceColor0060AlphaAll(instance: Long): Float

    private external fun nSetFaceColor0060AlphaAll(instance: Long, faceColor0060AlphaAll: Float)

    private external fun nGetFaceColor0060Switch(instance: Long): Boolean

    private external fun nSetFaceColor0060Switch(instance: Long, faceColor0060Switch: Boolean)

    private external fun nGetFaceColorSwitch(instance: Long): Boolean

    private external fun nSetFaceColorSwitch(instance: Long, faceColorSwitch: Boolean)

    private external fun nGetHighlightColorSwitch(instance: Long): Boolean

    private external fun nSetHighlightColorSwitch(instance: Long, highlightColorSwitch: Boolean)

    private external fun nGetHighlightColorAlpha(instance: Long): Float

    private external fun nSetHighlightColorAlpha(instance: Long, highlightColorAlpha: Float)

    private external fun nGetLaughLineAlpha(instance: Long): Float

    private external fun nSetLaughLineAlpha(instance: Long, laughLineAlpha: Float)

    private external fun nGetLaughLineNewAlpha(instance: Long): Float

    private external fun nSetLaughLineNewAlpha(instance: Long, laughLineNewAlpha: Float)

    private external fun nGetLaughLineNewSwitch(instance: Long): Boolean

    private external fun nSetLaughLineNewSwitch(instance: Long, laughLineNewSwitch: Boolean)

    /**
     * Descriptor (J)Ljava/lang/String;, backing the anattaParameterConfigPath getter.
     */
    private external fun nGetAnattaParameterConfigPath(instance: Long): String

    /**
     * Descriptor (JLjava/lang/String;)V; the parameter name path does not affect binding.
     */
    private external fun nSetAnattaParameterConfigPath(instance: Long, path: String)

    private external fun nGetLaughLineSwitch(instance: Long): Boolean

    private external fun nSetLaughLineSwitch(instance: Long, laughLineSwitch: Boolean)

    private external fun nGetLipPrintsRemoveSwitch(instance: Long): Boolean

    private external fun nSetLipPrintsRemoveSwitch(instance: Long, lipPrintsRemoveSwitch: Boolean)

    private external fun nGetLipPrintsRemoveAlpha(instance: Long): Float

    private external fun nSetLipPrintsRemoveAlpha(instance: Long, lipPrintsRemoveAlpha: Float)

    private external fun nGetTearTroughAlpha(instance: Long): Float

    private external fun nSetTearTroughAlpha(instance: Long, tearTroughAlpha: Float)

    private external fun nGetTearTroughSwitch(instance: Long): Boolean

    private external fun nSetTearTroughSwitch(instance: Long, tearTroughSwitch: Boolean)

    private external fun nGetBrightEyeRednessAlpha(instance: Long): Float

    private external fun nSetBrightEyeRednessAlpha(instance: Long, brightEyeRednessAlpha: Float)

    private external fun nGetBrightEyeAlpha(instance: Long): Float

    private external fun nSetBrightEyeAlpha(instance: Long, brightEyeAlpha: Float)

    private external fun nGetBrightEyeSwitch(instance: Long): Boolean

    private external fun nSetBrightEyeSwitch(instance: Long, brightEyeSwitch: Boolean)

    private external fun nGetBrightPupilAlpha(instance: Long): Float

    private external fun nSetBrightPupilAlpha(instance: Long, brightPupilAlpha: Float)

    private external fun nGetClearEyeAlpha(instance: Long): Float

    private external fun nSetClearEyeAlpha(instance: Long, clearEyeAlpha: Float)

    /**
     * Start of the eyelid bindings that back the properties grouped under the eye comment.
     */
    private external fun nGetUpperEyelidFatRemovalSwitch(instance: Long): Boolean

    private external fun nSetUpperEyelidFatRemovalSwitch(instance: Long, upperEyelidFatRemovalSwitch: Boolean)

    private external fun nGetUpperEyelidFatRemovalAlpha(instance: Long): Float

    private external fun nSetUpperEyelidFatRemovalAlpha(instance: Long, upperEyelidFatRemovalAlpha: Float)

    private external fun nGetEyelidEvenAlpha(instance: Long): Float

    private external fun nSetEyelidEvenAlpha(instance: Long, eyelidEvenAlpha: Float)

    private external fun nGetUpperEyelidRadianSmoothAlpha(instance: Long): Float

    private external fun nSetUpperEyelidRadianSmoothAlpha(instance: Long, upperEyelidRadianSmoothAlpha: Float)

    private external fun nGetUpperEyelidRadianSmoothSwitch(instance: Long): Boolean

    private external fun nSetUpperEyelidRadianSmoothSwitch(instance: Long, upperEyelidRadianSmoothSwitch: Boolean)

    private external fun nGetUpperEyelidSideRadianSmoothAlpha(instance: Long): Float

    private external fun nSetUpperEyelidSideRadianSmoothAlpha(instance: Long, upperEyelidSideRadianSmoothAlpha: Float)

    private external fun nGetUpperEyelidSideRadianSmoothSwitch(instance: Long): Boolean

    private external fun nSetUpperEyelidSideRadianSmoothSwitch(instance: Long, upperEyelidSideRadianSmoothSwitch: Boolean)

    private external fun nGetClearPupilAlpha(instance: Long): Float

    private external fun nSetClearPupilAlpha(instance: Long, clearPupilAlpha: Float)

    private external fun nGetContrastEyeAlpha(instance: Long): Float

    /**
     * Descriptor (JF)V, backing the contrastEyeAlpha setter and ending the list of natives this
     * class calls.
     */
    private external fun nSetContrastEyeAlpha(instance: Long, contrastEyeAlpha: Float)
}
