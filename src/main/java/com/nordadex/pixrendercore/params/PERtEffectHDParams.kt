/*
 * Wraps a native effect-parameter object so Kotlin code can read and write its settings as
 * ordinary properties. Each property passes the handle held in the inherited nativeInstance to a
 * private JNI getter or setter. No value is cached on the Kotlin side, so a read returns what the
 * native object holds at that moment and a write reaches native state before the setter returns.
 * Construction either allocates a fresh native object or builds one from an existing handle.
 * deepCopy chains nDeepCopy, the handle-taking constructor and nRelease, in that order, to produce
 * a second wrapper with its own handle.
 */
package com.nordadex.pixrendercore.params

/**
 * nativeInstance is not declared here, so it comes from PEBaseParams. Every property below depends
 * on it having been assigned, which both constructors do as their only step. deepCopy overrides
 * the base method with the narrower return type PERtEffectHDParams, so callers holding this type
 * get a copy without casting.
 */
class PERtEffectHDParams : PEBaseParams {
    /**
     * Allocates a new native object through nCreate. Whatever initial values the settings have
     * come from the native side, because this constructor sets none of them from Kotlin.
     */
    constructor() {
        // This must run before any property is touched. Every getter and setter reads
        // nativeInstance on each call.
        nativeInstance = nCreate()
    }

    /**
     * The handle passed in is not the one kept. nativeInstance holds whatever nCreateWithInstance
     * returns. In deepCopy the argument is released right after this constructor returns, so the
     * argument and the stored handle are treated as different values.
     */
    constructor(instance: Long) {
        // The result of nCreateWithInstance replaces the field value with no check in Kotlin. A
        // zero or stale handle passed in flows straight to the native side.
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Produces the copy in three native steps: nDeepCopy yields a temporary handle, the secondary
     * constructor turns it into the new wrapper's own handle, and nRelease frees the temporary.
     * withKey is forwarded unchanged to nDeepCopy, and this Kotlin code gives it no meaning of its
     * own.
     */
    override fun deepCopy(withKey: Boolean): PERtEffectHDParams {
        // guideline is a temporary handle owned by this method. Nothing outside deepCopy sees it,
        // so this method is the only place that can release it.
        val guideline = nDeepCopy(nativeInstance, withKey)
        // Goes through constructor(instance: Long), so the returned object stores the handle from
        // nCreateWithInstance(guideline), not guideline itself.
        val params = PERtEffectHDParams(guideline)
        // Runs only after the constructor has returned, so nCreateWithInstance has already
        // consumed guideline. Moving this call above the constructor would hand a released handle
        // to nCreateWithInstance. Dropping it would leave every deepCopy call with one unreleased
        // handle.
        nRelease(guideline)
        // The caller gets a new wrapper. Changing its properties goes through its own
        // nativeInstance, not this object's.
        return params
    }

    /**
     * The type is Float, inferred from the return type of nGetAcneCleanAlpha. Every property in
     * this class follows the same shape: the getter calls the native reader on each access, so two
     * reads in a row cost two JNI calls.
     */
    var acneCleanAlpha
        get() = nGetAcneCleanAlpha(nativeInstance)
        set(value) {
            // The value is forwarded as is. Kotlin applies no clamping or range check, so a
            // negative number, a value above any expected maximum, or NaN reaches the native
            // setter. Reading back shows whatever the native side kept.
            nSetAcneCleanAlpha(nativeInstance, value)
        }

    /**
     * A Boolean backed by its own native field. Toggling it does not change acneCleanAlpha from
     * the Kotlin side, so a caller that wants the effect fully off or on must set each value it
     * cares about.
     */
    var acneCleanSwitch
        get() = nGetAcneCleanSwitch(nativeInstance)
        set(value) {
            nSetAcneCleanSwitch(nativeInstance, value)
        }

    /**
     * This is another Alpha with a matching Switch, like the acne pair above. The two are written
     * by separate JNI calls, so an update made of both steps is not atomic from Kotlin.
     */
    var ambianceAlpha
        get() = nGetAmbianceAlpha(nativeInstance)
        set(value) {
            nSetAmbianceAlpha(nativeInstance, value)
        }

    var ambianceSwitch
        get() = nGetAmbianceSwitch(nativeInstance)
        set(value) {
            nSetAmbianceSwitch(nativeInstance, value)
        }

    /**
     * This class has no property named appleCheekFillersSwitch. The only cheek-related Boolean
     * here is cheekFilltersSwitch, and Kotlin never links the two.
     */
    var appleCheekFillersAlpha
        get() = nGetAppleCheekFillersAlpha(nativeInstance)
        set(value) {
            nSetAppleCheekFillersAlpha(nativeInstance, value)
        }

    /**
     * autoContrastAlpha and contrastAlpha use different native accessors. Setting one leaves the
     * other unchanged as far as this code is concerned.
     */
    var autoContrastAlpha
        get() = nGetAutoContrastAlpha(nativeInstance)
        set(value) {
            nSetAutoContrastAlpha(nativeInstance, value)
        }

    var autoContrastSwitch
        get() = nGetAutoContrastSwitch(nativeInstance)
        set(value) {
            nSetAutoContrastSwitch(nativeInstance, value)
        }

    /**
     * A Float and Boolean pair, handled independently like the other Alpha and Switch pairs.
     */
    var autoToningAlpha
        get() = nGetAutoToningAlpha(nativeInstance)
        set(value) {
            nSetAutoToningAlpha(nativeInstance, value)
        }

    var autoToningSwitch
        get() = nGetAutoToningSwitch(nativeInstance)
        set(value) {
            nSetAutoToningSwitch(nativeInstance, value)
        }

    /**
     * A standalone Float with no Switch property of the same stem in this class.
     */
    var blueFaceLightenAlpha
        get() = nGetBlueFaceLightenAlpha(nativeInstance)
        set(value) {
            nSetBlueFaceLightenAlpha(nativeInstance, value)
        }

    /**
     * Blur-related state is spread over six properties: blurAlpha, blurSwitch, manualBlurSwitch,
     * bodyBlurAlpha, needBodyBlurAdjust and blurSkinAndSingleFaceContourSkinMask. Each has its own
     * native getter and setter, and none of them writes another.
     */
    var blurAlpha
        get() = nGetBlurAlpha(nativeInstance)
        set(value) {
            nSetBlurAlpha(nativeInstance, value)
        }

    /**
     * Typed Int through nGetBlurSkinAndSingleFaceContourSkinMask, not Boolean. Any Int, including
     * negative values, is passed through untouched. Which values mean what is decided entirely on
     * the native side.
     */
    var blurSkinAndSingleFaceContourSkinMask
        get() = nGetBlurSkinAndSingleFaceContourSkinMask(nativeInstance)
        set(value) {
            // An assignment such as 2 is sent as the Int 2. Kotlin performs no mapping from a flag
            // to a number here.
            nSetBlurSkinAndSingleFaceContourSkinMask(nativeInstance, value)
        }

    var blurSwitch
        get() = nGetBlurSwitch(nativeInstance)
        set(value) {
            nSetBlurSwitch(nativeInstance, value)
        }

    /**
     * bodyBlurAlpha is separate from blurAlpha. Body and face blur strengths are stored in
     * different native fields.
     */
    var bodyBlurAlpha
        get() = nGetBodyBlurAlpha(nativeInstance)
        set(value) {
            nSetBodyBlurAlpha(nativeInstance, value)
        }

    /**
     * bodyDullnessRemoveAlpha and dullnessRemoveAlpha are two distinct Floats with no Switch of
     * their own in this class.
     */
    var bodyDullnessRemoveAlpha
        get() = nGetBodyDullnessRemoveAlpha(nativeInstance)
        set(value) {
            nSetBodyDullnessRemoveAlpha(nativeInstance, value)
        }

    /**
     * Eye settings are split across brightEyeAlpha with brightEyeSwitch, and the standalone Floats
     * brightPupilAlpha, clearEyeAlpha, clearPupilAlpha and rednessEyeAlpha.
     */
    var brightEyeAlpha
        get() = nGetBrightEyeAlpha(nativeInstance)
        set(value) {
            nSetBrightEyeAlpha(nativeInstance, value)
        }

    var brightEyeSwitch
        get() = nGetBrightEyeSwitch(nativeInstance)
        set(value) {
            nSetBrightEyeSwitch(nativeInstance, value)
        }

    var brightPupilAlpha
        get() = nGetBrightPupilAlpha(nativeInstance)
        set(value) {
            nSetBrightPupilAlpha(nativeInstance, value)
        }

    /**
     * Typed String through nGetBundleRelativePath. The setter's parameter is non-null at the
     * Kotlin type level, so Kotlin callers cannot assign null. The text reaches native unchanged,
     * with no trimming, normalization or existence check in this class.
     */
    var bundleRelativePath
        get() = nGetBundleRelativePath(nativeInstance)
        set(value) {
            // Each assignment crosses JNI with the String, so the native side receives its own
            // converted view of the characters. Changing the Kotlin variable afterward has no
            // effect on the stored path.
            nSetBundleRelativePath(nativeInstance, value)
        }


    /**
     * The name is used as it stands. Both nGetCheekFilltersSwitch and nSetCheekFilltersSwitch
     * share that spelling, so renaming the property alone is safe. Renaming the external functions
     * changes the JNI binding.
     */
    var cheekFilltersSwitch
        get() = nGetCheekFilltersSwitch(nativeInstance)
        set(value) {
            nSetCheekFilltersSwitch(nativeInstance, value)
        }

    /**
     * The Fillers Floats (apple cheek, chin, eye socket, forehead, nose) each go to their own
     * native field. None of them is tied in Kotlin to cheekFilltersSwitch or to any other Switch.
     */
    var chinFillersAlpha
        get() = nGetChinFillersAlpha(nativeInstance)
        set(value) {
            nSetChinFillersAlpha(nativeInstance, value)
        }

    /**
     * The ShinyClean Floats cover chin, eyebrow, facial, forehead, mouth and nose. There is a
     * single shinyCleanSwitch in this class, and Kotlin does not update it when any of these
     * change.
     */
    var chinShinyCleanAlpha
        get() = nGetChinShinyCleanAlpha(nativeInstance)
        set(value) {
            nSetChinShinyCleanAlpha(nativeInstance, value)
        }

    var clearEyeAlpha
        get() = nGetClearEyeAlpha(nativeInstance)
        set(value) {
            nSetClearEyeAlpha(nativeInstance, value)
        }

    var clearPupilAlpha
        get() = nGetClearPupilAlpha(nativeInstance)
        set(value) {
            nSetClearPupilAlpha(nativeInstance, value)
        }

    /**
     * The same String pattern as bundleRelativePath, but a separate native field. Setting
     * configPath does not change bundleRelativePath, and setting bundleRelativePath does not
     * change configPath.
     */
    var configPath
        get() = nGetConfigPath(nativeInstance)
        set(value) {
            nSetConfigPath(nativeInstance, value)
        }

    /**
     * An Alpha and Switch pair, like the pairs above.
     */
    var contourSmoothAlpha
        get() = nGetContourSmoothAlpha(nativeInstance)
        set(value) {
            nSetContourSmoothAlpha(nativeInstance, value)
        }

    var contourSmoothSwitch
        get() = nGetContourSmoothSwitch(nativeInstance)
        set(value) {
            nSetContourSmoothSwitch(nativeInstance, value)
        }

    var contrastAlpha
        get() = nGetContrastAlpha(nativeInstance)
        set(value) {
            nSetContrastAlpha(nativeInstance, value)
        }

    /**
     * An Int with no range enforced here. For example, assigning 0, 5 or -1 sends exactly that Int
     * to nSetDeviceGrade.
     */
    var deviceGrade
        get() = nGetDeviceGrade(nativeInstance)
        set(value) {
            nSetDeviceGrade(nativeInstance, value)
        }

    /**
     * There are two separate dodge-burn pairs, this AfterProcess pair and dodgeBurnAlpha with
     * dodgeBurnSwitch. That is four native fields, and writing one pair leaves the other as it
     * was.
     */
    var dodgeBurnAfterProcessAlpha
        get() = nGetDodgeBurnAfterProcessAlpha(nativeInstance)
        set(value) {
            nSetDodgeBurnAfterProcessAlpha(nativeInstance, value)
        }

    var dodgeBurnAfterProcessSwitch
        get() = nGetDodgeBurnAfterProcessSwitch(nativeInstance)
        set(value) {
            nSetDodgeBurnAfterProcessSwitch(nativeInstance, value)
        }

    /**
     * This is the second dodge-burn pair, independent of the AfterProcess values above.
     */
    var dodgeBurnAlpha
        get() = nGetDodgeBurnAlpha(nativeInstance)
        set(value) {
            nSetDodgeBurnAlpha(nativeInstance, value)
        }

    var dodgeBurnSwitch
        get() = nGetDodgeBurnSwitch(nativeInstance)
        set(value) {
            nSetDodgeBurnSwitch(nativeInstance, value)
        }

    var dullnessRemoveAlpha
        get() = nGetDullnessRemoveAlpha(nativeInstance)
        set(value) {
            nSetDullnessRemoveAlpha(nativeInstance, value)
        }

    var eyeSocketFillersAlpha
        get() = nGetEyeSocketFillersAlpha(nativeInstance)
        set(value) {
            nSetEyeSocketFillersAlpha(nativeInstance, value)
        }

    /**
     * The Deepen and Remover Floats cover eyebrow, eyeshadow, facial and lipstick. The Booleans
     * that share those words are makeupDeepenSwitch and makeupRemoverSwitch, each its own native
     * field.
     */
    var eyebrowDeepenAlpha
        get() = nGetEyebrowDeepenAlpha(nativeInstance)
        set(value) {
            nSetEyebrowDeepenAlpha(nativeInstance, value)
        }

    var eyebrowRemoverAlpha
        get() = nGetEyebrowRemoverAlpha(nativeInstance)
        set(value) {
            nSetEyebrowRemoverAlpha(nativeInstance, value)
        }

    var eyebrowShinyCleanAlpha
        get() = nGetEyebrowShinyCleanAlpha(nativeInstance)
        set(value) {
            nSetEyebrowShinyCleanAlpha(nativeInstance, value)
        }

    /**
     * A standalone Float with no Switch of the same stem in this class.
     */
    var eyelidEvenAlpha
        get() = nGetEyelidEvenAlpha(nativeInstance)
        set(value) {
            nSetEyelidEvenAlpha(nativeInstance, value)
        }

    var eyeshadowDeepenAlpha
        get() = nGetEyeshadowDeepenAlpha(nativeInstance)
        set(value) {
            nSetEyeshadowDeepenAlpha(nativeInstance, value)
        }

    var eyeshadowRemoverAlpha
        get() = nGetEyeshadowRemoverAlpha(nativeInstance)
        set(value) {
            nSetEyeshadowRemoverAlpha(nativeInstance, value)
        }

    /**
     * Face colour is set through two Floats, faceColorAlpha and faceColorHueAlpha, plus
     * faceColorSwitch. These are three separate JNI writes.
     */
    var faceColorAlpha
        get() = nGetFaceColorAlpha(nativeInstance)
        set(value) {
            nSetFaceColorAlpha(nativeInstance, value)
        }

    var faceColorHueAlpha
        get() = nGetFaceColorHueAlpha(nativeInstance)
        set(value) {
            nSetFaceColorHueAlpha(nativeInstance, value)
        }

    var faceColorSwitch
        get() = nGetFaceColorSwitch(nativeInstance)
        set(value) {
            nSetFaceColorSwitch(nativeInstance, value)
        }

    var facialDeepenAlpha
        get() = nGetFacialDeepenAlpha(nativeInstance)
        set(value) {
            nSetFacialDeepenAlpha(nativeInstance, value)
        }

    var facialRemoverAlpha
        get() = nGetFacialRemoverAlpha(nativeInstance)
        set(value) {
            nSetFacialRemoverAlpha(nativeInstance, value)
        }

    var facialShinyCleanAlpha
        get() = nGetFacialShinyCleanAlpha(nativeInstance)
        set(value) {
            nSetFacialShinyCleanAlpha(nativeInstance, value)
        }

    /**
     * Flaw settings use flawBrightenAlpha and flawDarkenAlpha alongside flawCleanSwitch,
     * fleckFlawSwitch and needFleckFlawMaskDetect. None of these Booleans is derived from another
     * in Kotlin.
     */
    var flawBrightenAlpha
        get() = nGetFlawBrightenAlpha(nativeInstance)
        set(value) {
            nSetFlawBrightenAlpha(nativeInstance, value)
        }

    var flawCleanSwitch
        get() = nGetFlawCleanSwitch(nativeInstance)
        set(value) {
            nSetFlawCleanSwitch(nativeInstance, value)
        }

    var flawDarkenAlpha
        get() = nGetFlawDarkenAlpha(nativeInstance)
        set(value) {
            nSetFlawDarkenAlpha(nativeInstance, value)
        }

    var fleckFlawSwitch
        get() = nGetFleckFlawSwitch(nativeInstance)
        set(value) {
            nSetFleckFlawSwitch(nativeInstance, value)
        }

    var foreheadFillersAlpha
        get() = nGetForeheadFillersAlpha(nativeInstance)
        set(value) {
            nSetForeheadFillersAlpha(nativeInstance, value)
        }

    var foreheadShinyCleanAlpha
        get() = nGetForeheadShinyCleanAlpha(nativeInstance)
        set(value) {
            nSetForeheadShinyCleanAlpha(nativeInstance, value)
        }

    /**
     * A standalone Float with no Switch of the same stem in this class.
     */
    var hairCleanAlpha
        get() = nGetHairCleanAlpha(nativeInstance)
        set(value) {
            nSetHairCleanAlpha(nativeInstance, value)
        }

    /**
     * highlightColor and shadowColor are parallel Alpha and Switch pairs, each stored separately
     * in native.
     */
    var highlightColorAlpha
        get() = nGetHighlightColorAlpha(nativeInstance)
        set(value) {
            nSetHighlightColorAlpha(nativeInstance, value)
        }

    var highlightColorSwitch
        get() = nGetHighlightColorSwitch(nativeInstance)
        set(value) {
            nSetHighlightColorSwitch(nativeInstance, value)
        }

    /**
     * There are two jawline pairs, Retouch and Shadow, giving four independent native fields.
     */
    var jawlineRetouchAlpha
        get() = nGetJawlineRetouchAlpha(nativeInstance)
        set(value) {
            nSetJawlineRetouchAlpha(nativeInstance, value)
        }

    var jawlineRetouchSwitch
        get() = nGetJawlineRetouchSwitch(nativeInstance)
        set(value) {
            nSetJawlineRetouchSwitch(nativeInstance, value)
        }

    var jawlineShadowAlpha
        get() = nGetJawlineShadowAlpha(nativeInstance)
        set(value) {
            nSetJawlineShadowAlpha(nativeInstance, value)
        }

    var jawlineShadowSwitch
        get() = nGetJawlineShadowSwitch(nativeInstance)
        set(value) {
            nSetJawlineShadowSwitch(nativeInstance, value)
        }

    /**
     * laughLine and laughLineNew are parallel pairs. Setting the New values leaves laughLineAlpha
     * and laughLineSwitch untouched.
     */
    var laughLineAlpha
        get() = nGetLaughLineAlpha(nativeInstance)
        set(value) {
            nSetLaughLineAlpha(nativeInstance, value)
        }

    var laughLineNewAlpha
        get() = nGetLaughLineNewAlpha(nativeInstance)
        set(value) {
            nSetLaughLineNewAlpha(nativeInstance, value)
        }

    var laughLineNewSwitch
        get() = nGetLaughLineNewSwitch(nativeInstance)
        set(value) {
            nSetLaughLineNewSwitch(nativeInstance, value)
        }

    var laughLineSwitch
        get() = nGetLaughLineSwitch(nativeInstance)
        set(value) {
            nSetLaughLineSwitch(nativeInstance, value)
        }

    var lipstickDeepenAlpha
        get() = nGetLipstickDeepenAlpha(nativeInstance)
        set(value) {
            nSetLipstickDeepenAlpha(nativeInstance, value)
        }

    var lipstickRemoverAlpha
        get() = nGetLipstickRemoverAlpha(nativeInstance)
        set(value) {
            nSetLipstickRemoverAlpha(nativeInstance, value)
        }

    /**
     * A Boolean whose only related Floats are the Deepen alphas. Kotlin does not link them.
     */
    var makeupDeepenSwitch
        get() = nGetMakeupDeepenSwitch(nativeInstance)
        set(value) {
            nSetMakeupDeepenSwitch(nativeInstance, value)
        }

    var makeupRemoverSwitch
        get() = nGetMakeupRemoverSwitch(nativeInstance)
        set(value) {
            nSetMakeupRemoverSwitch(nativeInstance, value)
        }

    /**
     * A Boolean with no Alpha partner here. It is separate from blurSwitch.
     */
    var manualBlurSwitch
        get() = nGetManualBlurSwitch(nativeInstance)
        set(value) {
            nSetManualBlurSwitch(nativeInstance, value)
        }

    /**
     * An Int, like maxSkinMaskSize below. Kotlin does not check either value against the other, or
     * against zero or negative values. For example, setting 0 sends 0 to the native setter.
     */
    var maxImageDataSize
        get() = nGetMaxImageDataSize(nativeInstance)
        set(value) {
            nSetMaxImageDataSize(nativeInstance, value)
        }

    /**
     * An Int that is independent of maxImageDataSize.
     */
    var maxSkinMaskSize
        get() = nGetMaxSkinMaskSize(nativeInstance)
        set(value) {
            nSetMaxSkinMaskSize(nativeInstance, value)
        }

    var mouthShinyCleanAlpha
        get() = nGetMouthShinyCleanAlpha(nativeInstance)
        set(value) {
            nSetMouthShinyCleanAlpha(nativeInstance, value)
        }

    /**
     * An Alpha and Switch pair, like the pairs above.
     */
    var necklineRemoveAlpha
        get() = nGetNecklineRemoveAlpha(nativeInstance)
        set(value) {
            nSetNecklineRemoveAlpha(nativeInstance, value)
        }

    var necklineRemoveSwitch
        get() = nGetNecklineRemoveSwitch(nativeInstance)
        set(value) {
            nSetNecklineRemoveSwitch(nativeInstance, value)
        }


    /**
     * The three Need-prefixed properties are Booleans with no matching Alpha. needBodyBlurAdjust
     * sits beside bodyBlurAlpha, but Kotlin never sets one from the other.
     */
    var needBodyBlurAdjust
        get() = nGetNeedBodyBlurAdjust(nativeInstance)
        set(value) {
            nSetNeedBodyBlurAdjust(nativeInstance, value)
        }

    /**
     * A Boolean that is separate from fleckFlawSwitch, even though both mention fleck flaws.
     */
    var needFleckFlawMaskDetect
        get() = nGetNeedFleckFlawMaskDetect(nativeInstance)
        set(value) {
            nSetNeedFleckFlawMaskDetect(nativeInstance, value)
        }

    /**
     * A standalone Boolean.
     */
    var needMidBrowProtect
        get() = nGetNeedMidBrowProtect(nativeInstance)
        set(value) {
            nSetNeedMidBrowProtect(nativeInstance, value)
        }

    /**
     * An Alpha and Switch pair, like the pairs above.
     */
    var noiseAlpha
        get() = nGetNoiseAlpha(nativeInstance)
        set(value) {
            nSetNoiseAlpha(nativeInstance, value)
        }

    var noiseSwitch
        get() = nGetNoiseSwitch(nativeInstance)
        set(value) {
            nSetNoiseSwitch(nativeInstance, value)
        }

    var noseFillersAlpha
        get() = nGetNoseFillersAlpha(nativeInstance)
        set(value) {
            nSetNoseFillersAlpha(nativeInstance, value)
        }

    var noseShinyCleanAlpha
        get() = nGetNoseShinyCleanAlpha(nativeInstance)
        set(value) {
            nSetNoseShinyCleanAlpha(nativeInstance, value)
        }

    /**
     * A standalone Float with no Switch of the same stem in this class.
     */
    var poresRefineAlpha
        get() = nGetPoresRefineAlpha(nativeInstance)
        set(value) {
            nSetPoresRefineAlpha(nativeInstance, value)
        }

    /**
     * Posture editing uses two Floats, pitch and yaw, with one postureEditSwitch. Updating both
     * angles takes two separate native calls.
     */
    var postureEditPitchAlpha
        get() = nGetPostureEditPitchAlpha(nativeInstance)
        set(value) {
            nSetPostureEditPitchAlpha(nativeInstance, value)
        }

    var postureEditSwitch
        get() = nGetPostureEditSwitch(nativeInstance)
        set(value) {
            nSetPostureEditSwitch(nativeInstance, value)
        }

    /**
     * This is the yaw Float, written independently of postureEditPitchAlpha.
     */
    var postureEditYawAlpha
        get() = nGetPostureEditYawAlpha(nativeInstance)
        set(value) {
            nSetPostureEditYawAlpha(nativeInstance, value)
        }

    /**
     * A standalone Float, separate from rednessLightenAlpha.
     */
    var rednessEyeAlpha
        get() = nGetRednessEyeAlpha(nativeInstance)
        set(value) {
            nSetRednessEyeAlpha(nativeInstance, value)
        }

    var rednessLightenAlpha
        get() = nGetRednessLightenAlpha(nativeInstance)
        set(value) {
            nSetRednessLightenAlpha(nativeInstance, value)
        }

    /**
     * An Alpha and Switch pair, like the pairs above.
     */
    var removePouchAlpha
        get() = nGetRemovePouchAlpha(nativeInstance)
        set(value) {
            nSetRemovePouchAlpha(nativeInstance, value)
        }

    var removePouchSwitch
        get() = nGetRemovePouchSwitch(nativeInstance)
        set(value) {
            nSetRemovePouchSwitch(nativeInstance, value)
        }

    /**
     * A standalone Float with no Switch of the same stem in this class.
     */
    var saturationAlpha
        get() = nGetSaturationAlpha(nativeInstance)
        set(value) {
            nSetSaturationAlpha(nativeInstance, value)
        }

    var shadowColorAlpha
        get() = nGetShadowColorAlpha(nativeInstance)
        set(value) {
            nSetShadowColorAlpha(nativeInstance, value)
        }

    var shadowColorSwitch
        get() = nGetShadowColorSwitch(nativeInstance)
        set(value) {
            nSetShadowColorSwitch(nativeInstance, value)
        }

    /**
     * shadowLight and shadowSmooth are two distinct pairs, and both are separate from the
     * shadowColor pair.
     */
    var shadowLightAlpha
        get() = nGetShadowLightAlpha(nativeInstance)
        set(value) {
            nSetShadowLightAlpha(nativeInstance, value)
        }

    var shadowLightSwitch
        get() = nGetShadowLightSwitch(nativeInstance)
        set(value) {
            nSetShadowLightSwitch(nativeInstance, value)
        }

    var shadowSmoothAlpha
        get() = nGetShadowSmoothAlpha(nativeInstance)
        set(value) {
            nSetShadowSmoothAlpha(nativeInstance, value)
        }

    var shadowSmoothSwitch
        get() = nGetShadowSmoothSwitch(nativeInstance)
        set(value) {
            nSetShadowSmoothSwitch(nativeInstance, value)
        }

    /**
     * An Alpha and Switch pair, like the pairs above.
     */
    var sharpenAlpha
        get() = nGetSharpenAlpha(nativeInstance)
        set(value) {
            nSetSharpenAlpha(nativeInstance, value)
        }

    var sharpenSwitch
        get() = nGetSharpenSwitch(nativeInstance)
        set(value) {
            nSetSharpenSwitch(nativeInstance, value)
        }

    /**
     * This is the single Boolean for the ShinyClean family. It does not change any of the
     * per-region ShinyClean Floats.
     */
    var shinyCleanSwitch
        get() = nGetShinyCleanSwitch(nativeInstance)
        set(value) {
            nSetShinyCleanSwitch(nativeInstance, value)
        }

    /**
     * A standalone Float with no Switch of the same stem in this class.
     */
    var skinCleanAlpha
        get() = nGetSkinCleanAlpha(nativeInstance)
        set(value) {
            nSetSkinCleanAlpha(nativeInstance, value)
        }

    /**
     * skinToneCorrectionSwitch and skinToneEvenSwitch are Booleans with no Float partners in this
     * class.
     */
    var skinToneCorrectionSwitch
        get() = nGetSkinToneCorrectionSwitch(nativeInstance)
        set(value) {
            nSetSkinToneCorrectionSwitch(nativeInstance, value)
        }

    var skinToneEvenSwitch
        get() = nGetSkinToneEvenSwitch(nativeInstance)
        set(value) {
            nSetSkinToneEvenSwitch(nativeInstance, value)
        }

    /**
     * An Alpha and Switch pair, like the pairs above.
     */
    var tearTroughAlpha
        get() = nGetTearTroughAlpha(nativeInstance)
        set(value) {
            nSetTearTroughAlpha(nativeInstance, value)
        }

    var tearTroughSwitch
        get() = nGetTearTroughSwitch(nativeInstance)
        set(value) {
            nSetTearTroughSwitch(nativeInstance, value)
        }

    /**
     * A standalone Float with no Switch of the same stem in this class.
     */
    var textureBlendAlpha
        get() = nGetTextureBlendAlpha(nativeInstance)
        set(value) {
            nSetTextureBlendAlpha(nativeInstance, value)
        }

    /**
     * This is the last Alpha and Switch pair, and it behaves like the others.
     */
    var whiteTeethAlpha
        get() = nGetWhiteTeethAlpha(nativeInstance)
        set(value) {
            nSetWhiteTeethAlpha(nativeInstance, value)
        }

    var whiteTeethSwitch
        get() = nGetWhiteTeethSwitch(nativeInstance)
        set(value) {
            nSetWhiteTeethSwitch(nativeInstance, value)
        }

    /**
     * Returns the Long handle that the no-argument constructor stores. These declarations are
     * private, so only this class can call them.
     */
    private external fun nCreate(): Long
    /**
     * Takes an existing handle and returns the one the new wrapper keeps.
     */
    private external fun nCreateWithInstance(instance: Long): Long
    /**
     * Returns a temporary handle that deepCopy must release.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    /**
     * In this class it is called only from deepCopy, on the temporary handle from nDeepCopy.
     */
    private external fun nRelease(instance: Long)

    /**
     * Setters take the handle first and the new value as v. The native code finds each one by
     * class, name and parameter types through JNI. Renaming one, changing v's type, or moving the
     * class without matching native changes breaks that binding with UnsatisfiedLinkError.
     */
    private external fun nSetAcneCleanAlpha(instance: Long, v: Float)
    private external fun nSetAcneCleanSwitch(instance: Long, v: Boolean)
    private external fun nSetAmbianceAlpha(instance: Long, v: Float)
    private external fun nSetAmbianceSwitch(instance: Long, v: Boolean)
    private external fun nSetAppleCheekFillersAlpha(instance: Long, v: Float)
    private external fun nSetAutoContrastAlpha(instance: Long, v: Float)
    private external fun nSetAutoContrastSwitch(instance: Long, v: Boolean)
    private external fun nSetAutoToningAlpha(instance: Long, v: Float)
    private external fun nSetAutoToningSwitch(instance: Long, v: Boolean)
    private external fun nSetBlueFaceLightenAlpha(instance: Long, v: Float)
    private external fun nSetBlurAlpha(instance: Long, v: Float)
    /**
     * v is an Int here, matching the Int getter.
     */
    private external fun nSetBlurSkinAndSingleFaceContourSkinMask(instance: Long, v: Int)
    private external fun nSetBlurSwitch(instance: Long, v: Boolean)
    private external fun nSetBodyBlurAlpha(instance: Long, v: Float)
    private external fun nSetBodyDullnessRemoveAlpha(instance: Long, v: Float)
    private external fun nSetBrightEyeAlpha(instance: Long, v: Float)
    private external fun nSetBrightEyeSwitch(instance: Long, v: Boolean)
    private external fun nSetBrightPupilAlpha(instance: Long, v: Float)
    /**
     * This is one of the two String setters. Its v parameter is non-null in Kotlin.
     */
    private external fun nSetBundleRelativePath(instance: Long, v: String)
    private external fun nSetCheekFilltersSwitch(instance: Long, v: Boolean)
    private external fun nSetChinFillersAlpha(instance: Long, v: Float)
    private external fun nSetChinShinyCleanAlpha(instance: Long, v: Float)
    private external fun nSetClearEyeAlpha(instance: Long, v: Float)
    private external fun nSetClearPupilAlpha(instance: Long, v: Float)
    private external fun nSetConfigPath(instance: Long, v: String)
    private external fun nSetContourSmoothAlpha(instance: Long, v: Float)
    private external fun nSetContourSmoothSwitch(instance: Long, v: Boolean)
    private external fun nSetContrastAlpha(instance: Long, v: Float)
    /**
     * This is the Int setter for deviceGrade.
     */
    private external fun nSetDeviceGrade(instance: Long, v: Int)
    private external fun nSetDodgeBurnAfterProcessAlpha(instance: Long, v: Float)
    private external fun nSetDodgeBurnAfterProcessSwitch(instance: Long, v: Boolean)
    private external fun nSetDodgeBurnAlpha(instance: Long, v: Float)
    private external fun nSetDodgeBurnSwitch(instance: Long, v: Boolean)
    private external fun nSetDullnessRemoveAlpha(instance: Long, v: Float)
    private external fun nSetEyeSocketFillersAlpha(instance: Long, v: Float)
    private external fun nSetEyebrowDeepenAlpha(instance: Long, v: Float)
    private external fun nSetEyebrowRemoverAlpha(instance: Long, v: Float)
    private external fun nSetEyebrowShinyCleanAlpha(instance: Long, v: Float)
    private external fun nSetEyelidEvenAlpha(instance: Long, v: Float)
    private external fun nSetEyeshadowDeepenAlpha(instance: Long, v: Float)
    private external fun nSetEyeshadowRemoverAlpha(instance: Long, v: Float)
    private external fun nSetFaceColorAlpha(instance: Long, v: Float)
    private external fun nSetFaceColorHueAlpha(instance: Long, v: Float)
    private external fun nSetFaceColorSwitch(instance: Long, v: Boolean)
    private external fun nSetFacialDeepenAlpha(instance: Long, v: Float)
    private external fun nSetFacialRemoverAlpha(instance: Long, v: Float)
    private external fun nSetFacialShinyCleanAlpha(instance: Long, v: Float)
    private external fun nSetFlawBrightenAlpha(instance: Long, v: Float)
    private external fun nSetFlawCleanSwitch(instance: Long, v: Boolean)
    private external fun nSetFlawDarkenAlpha(instance: Long, v: Float)
    private external fun nSetFleckFlawSwitch(instance: Long, v: Boolean)
    private external fun nSetForeheadFillersAlpha(instance: Long, v: Float)
    private external fun nSetForeheadShinyCleanAlpha(instance: Long, v: Float)
    private external fun nSetHairCleanAlpha(instance: Long, v: Float)
    private external fun nSetHighlightColorAlpha(instance: Long, v: Float)
    private external fun nSetHighlightColorSwitch(instance: Long, v: Boolean)
    private external fun nSetJawlineRetouchAlpha(instance: Long, v: Float)
    private external fun nSetJawlineRetouchSwitch(instance: Long, v: Boolean)
    private external fun nSetJawlineShadowAlpha(instance: Long, v: Float)
    private external fun nSetJawlineShadowSwitch(instance: Long, v: Boolean)
    private external fun nSetLaughLineAlpha(instance: Long, v: Float)
    private external fun nSetLaughLineNewAlpha(instance: Long, v: Float)
    private external fun nSetLaughLineNewSwitch(instance: Long, v: Boolean)
    private external fun nSetLaughLineSwitch(instance: Long, v: Boolean)
    private external fun nSetLipstickDeepenAlpha(instance: Long, v: Float)
    private external fun nSetLipstickRemoverAlpha(instance: Long, v: Float)
    private external fun nSetMakeupDeepenSwitch(instance: Long, v: Boolean)
    private external fun nSetMakeupRemoverSwitch(instance: Long, v: Boolean)
    private external fun nSetManualBlurSwitch(instance: Long, v: Boolean)
    /**
     * These two Int setters carry the size limits.
     */
    private external fun nSetMaxImageDataSize(instance: Long, v: Int)
    private external fun nSetMaxSkinMaskSize(instance: Long, v: Int)
    private external fun nSetMouthShinyCleanAlpha(instance: Long, v: Float)
    private external fun nSetNecklineRemoveAlpha(instance: Long, v: Float)
    private external fun nSetNecklineRemoveSwitch(instance: Long, v: Boolean)
    private external fun nSetNeedBodyBlurAdjust(instance: Long, v: Boolean)
    private external fun nSetNeedFleckFlawMaskDetect(instance: Long, v: Boolean)
    private external fun nSetNeedMidBrowProtect(instance: Long, v: Boolean)
    private external fun nSetNoiseAlpha(instance: Long, v: Float)
    private external fun nSetNoiseSwitch(instance: Long, v: Boolean)
    private external fun nSetNoseFillersAlpha(instance: Long, v: Float)
    private external fun nSetNoseShinyCleanAlpha(instance: Long, v: Float)
    private external fun nSetPoresRefineAlpha(instance: Long, v: Float)
    private external fun nSetPostureEditPitchAlpha(instance: Long, v: Float)
    private external fun nSetPostureEditSwitch(instance: Long, v: Boolean)
    private external fun nSetPostureEditYawAlpha(instance: Long, v: Float)
    private external fun nSetRednessEyeAlpha(instance: Long, v: Float)
    private external fun nSetRednessLightenAlpha(instance: Long, v: Float)
    private external fun nSetRemovePouchAlpha(instance: Long, v: Float)
    private external fun nSetRemovePouchSwitch(instance: Long, v: Boolean)
    private external fun nSetSaturationAlpha(instance: Long, v: Float)
    private external fun nSetShadowColorAlpha(instance: Long, v: Float)
    private external fun nSetShadowColorSwitch(instance: Long, v: Boolean)
    private external fun nSetShadowLightAlpha(instance: Long, v: Float)
    private external fun nSetShadowLightSwitch(instance: Long, v: Boolean)
    private external fun nSetShadowSmoothAlpha(instance: Long, v: Float)
    private external fun nSetShadowSmoothSwitch(instance: Long, v: Boolean)
    private external fun nSetSharpenAlpha(instance: Long, v: Float)
    private external fun nSetSharpenSwitch(instance: Long, v: Boolean)
    private external fun nSetShinyCleanSwitch(instance: Long, v: Boolean)
    private external fun nSetSkinCleanAlpha(instance: Long, v: Float)
    private external fun nSetSkinToneCorrectionSwitch(instance: Long, v: Boolean)
    private external fun nSetSkinToneEvenSwitch(instance: Long, v: Boolean)
    private external fun nSetTearTroughAlpha(instance: Long, v: Float)
    private external fun nSetTearTroughSwitch(instance: Long, v: Boolean)
    private external fun nSetTextureBlendAlpha(instance: Long, v: Float)
    private external fun nSetWhiteTeethAlpha(instance: Long, v: Float)
    private external fun nSetWhiteTeethSwitch(instance: Long, v: Boolean)


    /**
     * Each getter's declared return type fixes the Kotlin type of its property. Changing Float to
     * Double here, for example, changes acneCleanAlpha's type and every caller's.
     */
    private external fun nGetAcneCleanAlpha(instance: Long): Float
    private external fun nGetAcneCleanSwitch(instance: Long): Boolean
    private external fun nGetAmbianceAlpha(instance: Long): Float
    private external fun nGetAmbianceSwitch(instance: Long): Boolean
    private external fun nGetAppleCheekFillersAlpha(instance: Long): Float
    private external fun nGetAutoContrastAlpha(instance: Long): Float
    private external fun nGetAutoContrastSwitch(instance: Long): Boolean
    private external fun nGetAutoToningAlpha(instance: Long): Float
    private external fun nGetAutoToningSwitch(instance: Long): Boolean
    private external fun nGetBlueFaceLightenAlpha(instance: Long): Float
    private external fun nGetBlurAlpha(instance: Long): Float
    /**
     * This getter returns Int, so blurSkinAndSingleFaceContourSkinMask is an Int property.
     */
    private external fun nGetBlurSkinAndSingleFaceContourSkinMask(instance: Long): Int
    private external fun nGetBlurSwitch(instance: Long): Boolean
    private external fun nGetBodyBlurAlpha(instance: Long): Float
    private external fun nGetBodyDullnessRemoveAlpha(instance: Long): Float
    private external fun nGetBrightEyeAlpha(instance: Long): Float
    private external fun nGetBrightEyeSwitch(instance: Long): Boolean
    private external fun nGetBrightPupilAlpha(instance: Long): Float
    /**
     * This getter returns String, which makes bundleRelativePath a String property.
     */
    private external fun nGetBundleRelativePath(instance: Long): String
    private external fun nGetCheekFilltersSwitch(instance: Long): Boolean
    private external fun nGetChinFillersAlpha(instance: Long): Float
    private external fun nGetChinShinyCleanAlpha(instance: Long): Float
    private external fun nGetClearEyeAlpha(instance: Long): Float
    private external fun nGetClearPupilAlpha(instance: Long): Float
    private external fun nGetConfigPath(instance: Long): String
    private external fun nGetContourSmoothAlpha(instance: Long): Float
    private external fun nGetContourSmoothSwitch(instance: Long): Boolean
    private external fun nGetContrastAlpha(instance: Long): Float
    private external fun nGetDeviceGrade(instance: Long): Int
    private external fun nGetDodgeBurnAfterProcessAlpha(instance: Long): Float
    private external fun nGetDodgeBurnAfterProcessSwitch(instance: Long): Boolean
    private external fun nGetDodgeBurnAlpha(instance: Long): Float
    private external fun nGetDodgeBurnSwitch(instance: Long): Boolean
    private external fun nGetDullnessRemoveAlpha(instance: Long): Float
    private external fun nGetEyeSocketFillersAlpha(instance: Long): Float
    private external fun nGetEyebrowDeepenAlpha(instance: Long): Float
    private external fun nGetEyebrowRemoverAlpha(instance: Long): Float
    private external fun nGetEyebrowShinyCleanAlpha(instance: Long): Float
    private external fun nGetEyelidEvenAlpha(instance: Long): Float
    private external fun nGetEyeshadowDeepenAlpha(instance: Long): Float
    private external fun nGetEyeshadowRemoverAlpha(instance: Long): Float
    private external fun nGetFaceColorAlpha(instance: Long): Float
    private external fun nGetFaceColorHueAlpha(instance: Long): Float
    private external fun nGetFaceColorSwitch(instance: Long): Boolean
    private external fun nGetFacialDeepenAlpha(instance: Long): Float
    private external fun nGetFacialRemoverAlpha(instance: Long): Float
    private external fun nGetFacialShinyCleanAlpha(instance: Long): Float
    private external fun nGetFlawBrightenAlpha(instance: Long): Float
    private external fun nGetFlawCleanSwitch(instance: Long): Boolean
    private external fun nGetFlawDarkenAlpha(instance: Long): Float
    private external fun nGetFleckFlawSwitch(instance: Long): Boolean
    private external fun nGetForeheadFillersAlpha(instance: Long): Float
    private external fun nGetForeheadShinyCleanAlpha(instance: Long): Float
    private external fun nGetHairCleanAlpha(instance: Long): Float
    private external fun nGetHighlightColorAlpha(instance: Long): Float
    private external fun nGetHighlightColorSwitch(instance: Long): Boolean
    private external fun nGetJawlineRetouchAlpha(instance: Long): Float
    private external fun nGetJawlineRetouchSwitch(instance: Long): Boolean
    private external fun nGetJawlineShadowAlpha(instance: Long): Float
    private external fun nGetJawlineShadowSwitch(instance: Long): Boolean
    private external fun nGetLaughLineAlpha(instance: Long): Float
    private external fun nGetLaughLineNewAlpha(instance: Long): Float
    private external fun nGetLaughLineNewSwitch(instance: Long): Boolean
    private external fun nGetLaughLineSwitch(instance: Long): Boolean
    private external fun nGetLipstickDeepenAlpha(instance: Long): Float
    private external fun nGetLipstickRemoverAlpha(instance: Long): Float
    private external fun nGetMakeupDeepenSwitch(instance: Long): Boolean
    private external fun nGetMakeupRemoverSwitch(instance: Long): Boolean
    private external fun nGetManualBlurSwitch(instance: Long): Boolean
    /**
     * This Int getter and the one for maxSkinMaskSize make both limits Int properties.
     */
    private external fun nGetMaxImageDataSize(instance: Long): Int
    private external fun nGetMaxSkinMaskSize(instance: Long): Int
    private external fun nGetMouthShinyCleanAlpha(instance: Long): Float
    private external fun nGetNecklineRemoveAlpha(instance: Long): Float
    private external fun nGetNecklineRemoveSwitch(instance: Long): Boolean
    private external fun nGetNeedBodyBlurAdjust(instance: Long): Boolean
    private external fun nGetNeedFleckFlawMaskDetect(instance: Long): Boolean
    private external fun nGetNeedMidBrowProtect(instance: Long): Boolean
    private external fun nGetNoiseAlpha(instance: Long): Float
    private external fun nGetNoiseSwitch(instance: Long): Boolean
    private external fun nGetNoseFillersAlpha(instance: Long): Float
    private external fun nGetNoseShinyCleanAlpha(instance: Long): Float
    private external fun nGetPoresRefineAlpha(instance: Long): Float
    private external fun nGetPostureEditPitchAlpha(instance: Long): Float
    private external fun nGetPostureEditSwitch(instance: Long): Boolean
    private external fun nGetPostureEditYawAlpha(instance: Long): Float
    private external fun nGetRednessEyeAlpha(instance: Long): Float
    private external fun nGetRednessLightenAlpha(instance: Long): Float
    private external fun nGetRemovePouchAlpha(instance: Long): Float
    private external fun nGetRemovePouchSwitch(instance: Long): Boolean
    private external fun nGetSaturationAlpha(instance: Long): Float
    private external fun nGetShadowColorAlpha(instance: Long): Float
    private external fun nGetShadowColorSwitch(instance: Long): Boolean
    private external fun nGetShadowLightAlpha(instance: Long): Float
    private external fun nGetShadowLightSwitch(instance: Long): Boolean
    private external fun nGetShadowSmoothAlpha(instance: Long): Float
    private external fun nGetShadowSmoothSwitch(instance: Long): Boolean
    private external fun nGetSharpenAlpha(instance: Long): Float
    private external fun nGetSharpenSwitch(instance: Long): Boolean
    private external fun nGetShinyCleanSwitch(instance: Long): Boolean
    private external fun nGetSkinCleanAlpha(instance: Long): Float
    private external fun nGetSkinToneCorrectionSwitch(instance: Long): Boolean
    private external fun nGetSkinToneEvenSwitch(instance: Long): Boolean
    private external fun nGetTearTroughAlpha(instance: Long): Float
    private external fun nGetTearTroughSwitch(instance: Long): Boolean
    private external fun nGetTextureBlendAlpha(instance: Long): Float
    private external fun nGetWhiteTeethAlpha(instance: Long): Float
    /**
     * This is the last getter declared. It returns Boolean, which types whiteTeethSwitch.
     */
    private external fun nGetWhiteTeethSwitch(instance: Long): Boolean
}
