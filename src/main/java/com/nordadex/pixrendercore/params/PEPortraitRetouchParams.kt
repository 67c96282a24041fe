/*
 * Wraps one native portrait retouch parameter object, held by the Long handle in nativeInstance,
 * and exposes its fields as Kotlin properties. Every getter and setter calls a private JNI
 * function with that handle, so no value is kept on the Kotlin side and each read asks the native
 * object again. A constructor must assign nativeInstance before any property is touched. deepCopy
 * builds its copy through the native layer and cleans up the temporary handle it gets along the
 * way.
 */
package com.nordadex.pixrendercore.params

/**
 * nativeInstance is inherited from PEBaseParams. Both constructors call the no-argument super
 * constructor first and only then assign the handle, so the superclass initializer runs before
 * nativeInstance holds this class's value.
 */
class PEPortraitRetouchParams : PEBaseParams {
    constructor() : super() {
        // Only the handle returned by nCreate is stored. No property is set here, so any initial
        // field values come from the native side.
        nativeInstance = nCreate()
    }

    constructor(instance: Long) : super() {
        // The given handle is only passed to nCreateWithInstance, and the object keeps the handle
        // that call returns. The caller therefore still holds the one it passed in and is
        // responsible for it, as deepCopy shows with its temporary handle.
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * withKey is forwarded unchanged to nDeepCopy; what it changes in the copy is decided in
     * native code.
     */
    override fun deepCopy(withKey: Boolean): PEPortraitRetouchParams {
        // The returned handle is temporary and belongs to this method until it is released below.
        val instance = nDeepCopy(nativeInstance, withKey)
        val copy = PEPortraitRetouchParams(instance)
        // The release must come after the constructor call, because the constructor reads the
        // temporary handle. Releasing it first would hand a released handle to
        // nCreateWithInstance, and skipping this line would leave the temporary handle unreleased.
        nRelease(instance)
        // The override narrows the return type to this subclass, so callers get a
        // PEPortraitRetouchParams without a cast.
        return copy
    }

    /**
     * paramsTH and the alpha properties below are plain Float passthroughs with no backing field.
     * There is no range check, clamping or NaN check in Kotlin, so whatever is assigned reaches
     * the native object as is.
     */
    var paramsTH: Float
        get() = nGetParamsTH(nativeInstance)
        set(value) {
            // Each setter writes straight to the native object. No notification, dirty flag or
            // cached copy is updated on the Kotlin side.
            nSetParamsTH(nativeInstance, value)
        }

    var babyFaceAlpha: Float
        get() = nGetBabyFaceAlpha(nativeInstance)
        set(value) {
            nSetBabyFaceAlpha(nativeInstance, value)
        }

    var wrinkleCheekRemovalAlpha: Float
        get() = nGetWrinkleCheekRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinkleCheekRemovalAlpha(nativeInstance, value)
        }

    var wrinkleForeheadRemovalAlpha: Float
        get() = nGetWrinkleForeheadRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinkleForeheadRemovalAlpha(nativeInstance, value)
        }

    var wrinkleNasolabialRemovalAlpha: Float
        get() = nGetWrinkleNasolabialRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinkleNasolabialRemovalAlpha(nativeInstance, value)
        }

    var wrinkleNeckRemovalAlpha: Float
        get() = nGetWrinkleNeckRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinkleNeckRemovalAlpha(nativeInstance, value)
        }

    var wrinklePeriorbitalRemovalAlpha: Float
        get() = nGetWrinklePeriorbitalRemovalAlpha(nativeInstance)
        set(value) {
            nSetWrinklePeriorbitalRemovalAlpha(nativeInstance, value)
        }

    var lipprintsRemovalAlpha: Float
        get() = nGetLipprintsRemovalAlpha(nativeInstance)
        set(value) {
            nSetLipprintsRemovalAlpha(nativeInstance, value)
        }

    var faceFleckCleanAlpha: Float
        get() = nGetFaceFleckCleanAlpha(nativeInstance)
        set(value) {
            nSetFaceFleckCleanAlpha(nativeInstance, value)
        }

    var faceNevusCleanAlpha: Float
        get() = nGetFaceNevusCleanAlpha(nativeInstance)
        set(value) {
            nSetFaceNevusCleanAlpha(nativeInstance, value)
        }

    var faceBlackHeadCleanAlpha: Float
        get() = nGetFaceBlackHeadCleanAlpha(nativeInstance)
        set(value) {
            nSetFaceBlackHeadCleanAlpha(nativeInstance, value)
        }

    var pandaEyeCleanAlpha: Float
        get() = nGetPandaEyeCleanAlpha(nativeInstance)
        set(value) {
            nSetPandaEyeCleanAlpha(nativeInstance, value)
        }

    var shinyCleanAlpha: Float
        get() = nGetShinyCleanAlpha(nativeInstance)
        set(value) {
            nSetShinyCleanAlpha(nativeInstance, value)
        }

    var scleraCleanAlpha: Float
        get() = nGetScleraCleanAlpha(nativeInstance)
        set(value) {
            nSetScleraCleanAlpha(nativeInstance, value)
        }

    var neutralGrayEnhanceAlpha: Float
        get() = nGetNeutralGrayEnhanceAlpha(nativeInstance)
        set(value) {
            nSetNeutralGrayEnhanceAlpha(nativeInstance, value)
        }

    var faceBalanceAlpha: Float
        get() = nGetFaceBalanceAlpha(nativeInstance)
        set(value) {
            nSetFaceBalanceAlpha(nativeInstance, value)
        }

    var faceColorAlpha: Float
        get() = nGetFaceColorAlpha(nativeInstance)
        set(value) {
            nSetFaceColorAlpha(nativeInstance, value)
        }

    /**
     * faceColorHueAlpha is a separate field from faceColorAlpha. Setting one leaves the other
     * alone here, since each has its own native function pair.
     */
    var faceColorHueAlpha: Float
        get() = nGetFaceColorHueAlpha(nativeInstance)
        set(value) {
            nSetFaceColorHueAlpha(nativeInstance, value)
        }

    var bodyBlurAlpha: Float
        get() = nGetBodyBlurAlpha(nativeInstance)
        set(value) {
            nSetBodyBlurAlpha(nativeInstance, value)
        }

    /**
     * blurHightAlpha and blurLowAlpha are independent fields. Neither setter adjusts the other, so
     * any relation between the two values is up to the caller or the native code.
     */
    var blurHightAlpha: Float
        get() = nGetBlurHightAlpha(nativeInstance)
        set(value) {
            nSetBlurHightAlpha(nativeInstance, value)
        }

    var blurLowAlpha: Float
        get() = nGetBlurLowAlpha(nativeInstance)
        set(value) {
            nSetBlurLowAlpha(nativeInstance, value)
        }

    var bodyDullnessRemoveAlpha: Float
        get() = nGetBodyDullnessRemoveAlpha(nativeInstance)
        set(value) {
            nSetBodyDullnessRemoveAlpha(nativeInstance, value)
        }

    var neutralGraySmoothAlpha: Float
        get() = nGetNeutralGraySmoothAlpha(nativeInstance)
        set(value) {
            nSetNeutralGraySmoothAlpha(nativeInstance, value)
        }

    var skinToneBodyAlpha: Float
        get() = nGetSkinToneBodyAlpha(nativeInstance)
        set(value) {
            nSetSkinToneBodyAlpha(nativeInstance, value)
        }

    var skinToneApiAlpha: Float
        get() = nGetSkinToneApiAlpha(nativeInstance)
        set(value) {
            nSetSkinToneApiAlpha(nativeInstance, value)
        }

    var skinToneFaceAlpha: Float
        get() = nGetSkinToneFaceAlpha(nativeInstance)
        set(value) {
            nSetSkinToneFaceAlpha(nativeInstance, value)
        }

    var babyFlawAlpha: Float
        get() = nGetBabyFlawAlpha(nativeInstance)
        set(value) {
            nSetBabyFlawAlpha(nativeInstance, value)
        }

    var hairCutForeAlpha: Float
        get() = nGetHairCutForeAlpha(nativeInstance)
        set(value) {
            nSetHairCutForeAlpha(nativeInstance, value)
        }

    var hairCutBackAlpha: Float
        get() = nGetHairCutBackAlpha(nativeInstance)
        set(value) {
            nSetHairCutBackAlpha(nativeInstance, value)
        }

    var enlargeEyesAlpha: Float
        get() = nGetEnlargeEyesAlpha(nativeInstance)
        set(value) {
            nSetEnlargeEyesAlpha(nativeInstance, value)
        }

    var doubleChinAlpha: Float
        get() = nGetDoubleChinAlpha(nativeInstance)
        set(value) {
            nSetDoubleChinAlpha(nativeInstance, value)
        }

    var bodyFleckAlpha: Float
        get() = nGetBodyFleckAlpha(nativeInstance)
        set(value) {
            nSetBodyFleckAlpha(nativeInstance, value)
        }

    var bodyFlawAlpha: Float
        get() = nGetBodyFlawAlpha(nativeInstance)
        set(value) {
            nSetBodyFlawAlpha(nativeInstance, value)
        }

    /**
     * The setter takes a non-null String. Kotlin rejects null before the JNI call, including from
     * Java callers, through its parameter null check on public members.
     */
    var bundleRelativePath: String
        get() = nGetBundleRelativePath(nativeInstance)
        set(value) {
            nSetBundleRelativePath(nativeInstance, value)
        }

    /**
     * configPath behaves the same way as bundleRelativePath. Neither path is checked for existence
     * or resolved here; the raw string goes to native code.
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) {
            nSetConfigPath(nativeInstance, value)
        }

    /**
     * These properties have no backing fields, so they take no storage in the Kotlin object.
     * Declaring them after the String properties has no effect on initialization or on the native
     * object.
     */
    var skinToneMultipleAlpha: Float
        get() = nGetSkinToneMultipleAlpha(nativeInstance)
        set(value) {
            nSetSkinToneMultipleAlpha(nativeInstance, value)
        }

    var bellyCleanAlpha: Float
        get() = nGetBellyCleanAlpha(nativeInstance)
        set(value) {
            nSetBellyCleanAlpha(nativeInstance, value)
        }

    var contourSmoothAlpha: Float
        get() = nGetContourSmoothAlpha(nativeInstance)
        set(value) {
            nSetContourSmoothAlpha(nativeInstance, value)
        }

    var armpitAlpha: Float
        get() = nGetArmpitAlpha(nativeInstance)
        set(value) {
            nSetArmpitAlpha(nativeInstance, value)
        }

    /**
     * The Int properties from here on are passed through without bounds checks. A zero or negative
     * maxImageDataSize or maxMaskSize is forwarded as is, and how it is handled is decided in
     * native code.
     */
    var maxImageDataSize: Int
        get() = nGetMaxImageDataSize(nativeInstance)
        set(value) {
            nSetMaxImageDataSize(nativeInstance, value)
        }

    var maxMaskSize: Int
        get() = nGetMaxMaskSize(nativeInstance)
        set(value) {
            nSetMaxMaskSize(nativeInstance, value)
        }

    /**
     * deviceGrade, modelOptions and renderOptions are raw Int values. No enum or flag constants
     * are defined in this class, so callers must supply values the native side accepts.
     */
    var deviceGrade: Int
        get() = nGetDeviceGrade(nativeInstance)
        set(value) {
            nSetDeviceGrade(nativeInstance, value)
        }

    var modelOptions: Int
        get() = nGetModelOptions(nativeInstance)
        set(value) {
            nSetModelOptions(nativeInstance, value)
        }

    /**
     * manisThreadNumber is forwarded as given; there is no check here for zero, negative numbers
     * or the processor count.
     */
    var manisThreadNumber: Int
        get() = nGetManisThreadNumber(nativeInstance)
        set(value) {
            nSetManisThreadNumber(nativeInstance, value)
        }

    var renderOptions: Int
        get() = nGetRenderOptions(nativeInstance)
        set(value) {
            nSetRenderOptions(nativeInstance, value)
        }

    /**
     * Like every property in this class, openVINOBackendType is read from the native object on
     * each get rather than cached.
     */
    var openVINOBackendType: Int
        get() = nGetOpenVINOBackendType(nativeInstance)
        set(value) {
            nSetOpenVINOBackendType(nativeInstance, value)
        }

    /**
     * The externals below are JNI methods resolved by package, class and method name plus
     * signature. Renaming one, changing its parameter types or moving the class breaks the
     * binding, and the first call then throws UnsatisfiedLinkError. They are instance methods, so
     * the native side also receives this object alongside the explicit handle.
     */
    private external fun nCreate(): Long

    /**
     * Takes an existing handle and returns the new handle that this object stores in
     * nativeInstance.
     */
    private external fun nCreateWithInstance(instance: Long): Long

    /**
     * Called only from deepCopy, to release the temporary handle that nDeepCopy returned.
     */
    private external fun nRelease(instance: Long)

    /**
     * The Int accessors are declared before nDeepCopy and the Float ones after it. JNI lookup
     * depends on names and signatures, not on declaration order, so this layout need not match the
     * property order.
     */
    private external fun nSetDeviceGrade(instance: Long, deviceGrade: Int)

    private external fun nGetDeviceGrade(instance: Long): Int

    private external fun nSetMaxImageDataSize(instance: Long, maxImageDataSize: Int)

    private external fun nGetMaxImageDataSize(instance: Long): Int

    private external fun nSetMaxMaskSize(instance: Long, maxMaskSize: Int)

    private external fun nGetMaxMaskSize(instance: Long): Int

    private external fun nSetModelOptions(instance: Long, modelOptions: Int)

    private external fun nGetModelOptions(instance: Long): Int

    private external fun nSetManisThreadNumber(instance: Long, manisThreadNumber: Int)

    private external fun nGetManisThreadNumber(instance: Long): Int

    private external fun nSetRenderOptions(instance: Long, renderOptions: Int)

    private external fun nGetRenderOptions(instance: Long): Int

    private external fun nSetOpenVINOBackendType(instance: Long, openVINOBackendType: Int)

    private external fun nGetOpenVINOBackendType(instance: Long): Int

    /**
     * Returns a new handle that the caller owns; deepCopy releases it once the wrapper has been
     * constructed.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    /**
     * Each Float setter and getter takes the handle first. A non-null Kotlin Float crosses JNI as
     * a primitive jfloat, so no boxing happens on these calls.
     */
    private external fun nSetParamsTH(instance: Long, paramsTH: Float)

    private external fun nGetParamsTH(instance: Long): Float

    private external fun nSetBabyFaceAlpha(instance: Long, babyFaceAlpha: Float)

    private external fun nGetBabyFaceAlpha(instance: Long): Float

    /**
     * The parameters are split over several lines only for length. The JNI signature is still
     * (JF)V, the same as the single-line setters.
     */
    private external fun nSetWrinkleCheekRemovalAlpha(
        instance: Long,
        wrinkleCheekRemovalAlpha: Float
    )

    private external fun nGetWrinkleCheekRemovalAlpha(instance: Long): Float

    private external fun nSetWrinkleForeheadRemovalAlpha(
        instance: Long,
        wrinkleForeheadRemovalAlpha: Float
    )

    private external fun nGetWrinkleForeheadRemovalAlpha(instance: Long): Float

    private external fun nSetWrinkleNasolabialRemovalAlpha(
        instance: Long,
        wrinkleNasolabialRemovalAlpha: Float
    )

    private external fun nGetWrinkleNasolabialRemovalAlpha(instance: Long): Float

    private external fun nSetWrinkleNeckRemovalAlpha(
        instance: Long,
        wrinkleNeckRemovalAlpha: Float
    )

    private external fun nGetWrinkleNeckRemovalAlpha(instance: Long): Float

    private external fun nSetWrinklePeriorbitalRemovalAlpha(
        instance: Long,
        wrinklePeriorbitalRemovalAlpha: Float
    )

    private external fun nGetWrinklePeriorbitalRemovalAlpha(instance: Long): Float

    private external fun nSetLipprintsRemovalAlpha(
        instance: Long,
        lipprintsRemovalAlpha: Float
    )

    private external fun nGetLipprintsRemovalAlpha(instance: Long): Float

    private external fun nSetFaceFleckCleanAlpha(instance: Long, faceFleckCleanAlpha: Float)

    private external fun nGetFaceFleckCleanAlpha(instance: Long): Float

    private external fun nSetFaceNevusCleanAlpha(instance: Long, faceNevusCleanAlpha: Float)

    private external fun nGetFaceNevusCleanAlpha(instance: Long): Float

    private external fun nSetFaceBlackHeadCleanAlpha(
        instance: Long,
        faceBlackHeadCleanAlpha: Float
    )

    private external fun nGetFaceBlackHeadCleanAlpha(instance: Long): Float

    private external fun nSetPandaEyeCleanAlpha(instance: Long, pandaEyeCleanAlpha: Float)

    private external fun nGetPandaEyeCleanAlpha(instance: Long): Float

    private external fun nSetShinyCleanAlpha(instance: Long, shinyCleanAlpha: Float)

    private external fun nGetShinyCleanAlpha(instance: Long): Float

    private external fun nSetScleraCleanAlpha(instance: Long, scleraCleanAlpha: Float)

    private external fun nGetScleraCleanAlpha(instance: Long): Float

    private external fun nSetNeutralGrayEnhanceAlpha(
        instance: Long,
        neutralGrayEnhanceAlpha: Float
    )

    private external fun nGetNeutralGrayEnhanceAlpha(instance: Long): Float

    private external fun nSetFaceBalanceAlpha(instance: Long, faceBalanceAlpha: Float)

    private external fun nGetFaceBalanceAlpha(instance: Long): Float

    private external fun nSetFaceColorAlpha(instance: Long, faceColorAlpha: Float)

    private external fun nGetFaceColorAlpha(instance: Long): Float

    private external fun nSetFaceColorHueAlpha(instance: Long, faceColorHueAlpha: Float)

    private external fun nGetFaceColorHueAlpha(instance: Long): Float

    private external fun nSetBodyBlurAlpha(instance: Long, bodyBlurAlpha: Float)

    private external fun nGetBodyBlurAlpha(instance: Long): Float

    private external fun nSetBlurHightAlpha(instance: Long, blurHightAlpha: Float)

    private external fun nGetBlurHightAlpha(instance: Long): Float

    private external fun nSetBlurLowAlpha(instance: Long, blurLowAlpha: Float)

    private external fun nGetBlurLowAlpha(instance: Long): Float

    private external fun nSetBodyDullnessRemoveAlpha(
        instance: Long,
        bodyDullnessRemoveAlpha: Float
    )

    private external fun nGetBodyDullnessRemoveAlpha(instance: Long): Float

    private external fun nSetNeutralGraySmoothAlpha(
        instance: Long,
        neutralGraySmoothAlpha: Float
    )

    private external fun nGetNeutralGraySmoothAlpha(instance: Long): Float

    private external fun nSetSkinToneBodyAlpha(instance: Long, skinToneBodyAlpha: Float)

    private external fun nGetSkinToneBodyAlpha(instance: Long): Float

    private external fun nSetSkinToneApiAlpha(instance: Long, skinToneApiAlpha: Float)

    private external fun nGetSkinToneApiAlpha(instance: Long): Float

    private external fun nSetSkinToneFaceAlpha(instance: Long, skinToneFaceAlpha: Float)

    private external fun nGetSkinToneFaceAlpha(instance: Long): Float

    /**
     * nSetSkinToneMultipleAlpha sits with the other skin tone functions even though its property
     * is declared later. Binding is by name, so the two orders need not match.
     */
    private external fun nSetSkinToneMultipleAlpha(instance: Long, skinToneMultipleAlpha: Float)

    private external fun nGetSkinToneMultipleAlpha(instance: Long): Float

    private external fun nSetBabyFlawAlpha(instance: Long, babyFlawAlpha: Float)

    private external fun nGetBabyFlawAlpha(instance: Long): Float

    private external fun nSetHairCutForeAlpha(instance: Long, hairCutForeAlpha: Float)

    private external fun nGetHairCutForeAlpha(instance: Long): Float

    private external fun nSetHairCutBackAlpha(instance: Long, hairCutBackAlpha: Float)

    private external fun nGetHairCutBackAlpha(instance: Long): Float

    private external fun nSetEnlargeEyesAlpha(instance: Long, enlargeEyesAlpha: Float)

    private external fun nGetEnlargeEyesAlpha(instance: Long): Float

    private external fun nSetDoubleChinAlpha(instance: Long, doubleChinAlpha: Float)

    private external fun nGetDoubleChinAlpha(instance: Long): Float

    private external fun nSetBodyFleckAlpha(instance: Long, bodyFleckAlpha: Float)

    private external fun nGetBodyFleckAlpha(instance: Long): Float

    private external fun nSetBodyFlawAlpha(instance: Long, bodyFlawAlpha: Float)

    private external fun nGetBodyFlawAlpha(instance: Long): Float

    /**
     * The String setter has JNI signature (JLjava/lang/String;)V. The Kotlin String reaches native
     * code as a java.lang.String reference.
     */
    private external fun nSetBundleRelativePath(instance: Long, bundleRelativePath: String)

    /**
     * Declared with a non-null String return type, so the bundleRelativePath getter exposes the
     * value to Kotlin callers as non-null.
     */
    private external fun nGetBundleRelativePath(instance: Long): String

    private external fun nSetConfigPath(instance: Long, configPath: String)

    private external fun nGetConfigPath(instance: Long): String

    private external fun nSetBellyCleanAlpha(instance: Long, bellyCleanAlpha: Float)

    private external fun nGetBellyCleanAlpha(instance: Long): Float

    private external fun nSetContourSmoothAlpha(instance: Long, contourSmoothAlpha: Float)

    private external fun nGetContourSmoothAlpha(instance: Long): Float

    private external fun nSetArmpitAlpha(instance: Long, armpitAlpha: Float)

    /**
     * The armpitAlpha pair is the last of the Float accessors and follows the same handle-first
     * pattern as all the others.
     */
    private external fun nGetArmpitAlpha(instance: Long): Float
}
