/*
 * Wraps a native frame-parameter object, whose handle is nativeInstance from PEBaseParams, and
 * exposes its settings as Kotlin properties. Nearly every property is a pass-through: its getter
 * and setter call a private JNI function with the handle, so the native object holds the value and
 * Kotlin caches nothing. paramsArray is the main exception. It keeps the Kotlin list and sends
 * only its elements' handles to native code. The color, frame and magic-pen getters hand back
 * Kotlin objects made on each read. One of the two constructors must set the handle before any
 * property is used, and deepCopy builds an independent wrapper from a temporary native copy that
 * it then releases.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor
import com.nordadex.pixrendercore.node.PEFrame

/**
 * The class is open so it can be subclassed. deepCopy is declared to return PEFrameParams and
 * builds exactly that class, so a subclass that does not override it gets a copy of the base type.
 */
open class PEFrameParams : PEBaseParams {

    /**
     * Takes an existing native handle but stores whatever nCreateWithInstance returns, not the
     * argument itself, so nativeInstance can differ from instance. deepCopy relies on this
     * constructor to get its own handle from a temporary copy.
     */
    constructor(instance: Long) {
        this.nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Starts from a fresh native object made by nCreate, so properties first read whatever values
     * that object starts with.
     */
    constructor() {
        this.nativeInstance = nCreate()
    }

    /**
     * Unlike the other properties, this list is held on the Kotlin side, and the getter returns
     * the stored list rather than asking native code. The initial empty ArrayList is written
     * straight to the backing field, so nSetParamsArray is not called until the first assignment.
     * Later changes to the contents of an assigned list do not reach native code; assign a list
     * again to resend the handles.
     */
    var paramsArray: List<PEBaseParams> = ArrayList()
        set(value) {
            field = value;
            // One slot per element, in list order. For a list of three params whose handles are
            // h0, h1 and h2, the array is [h0, h1, h2]. An empty list sends an empty array.
            val ls = LongArray(field.size)
            var i = 0
            for (p in field) {
                ls[i] = p.nativeInstance
                ++i
            }
            // The handles are sent after the field is updated, so once the setter returns, the
            // Kotlin list and the native array name the same elements.
            nSetParamsArray(nativeInstance, ls)
        }

    private external fun nCreate(): Long            // 告诉Native层我们要做一个C++对象出去
    /**
     * Used only by the handle-taking constructor; its result becomes this object's nativeInstance.
     */
    private external fun nCreateWithInstance(instance: Long): Long

    /**
     * From here on, properties have no backing field. Every get and set is a JNI call on
     * nativeInstance, so a value read back comes from the native object, not from a Kotlin copy.
     */
    var isNeedAlwaysProcessFrame: Boolean
        get() = nGetIsNeedAlwaysProcessFrame(nativeInstance)
        set(value) = nSetIsNeedAlwaysProcessFrame(nativeInstance, value)

    var centerX: Float
        get() = nGetCenterX(nativeInstance)
        set(value) = nSetCenterX(nativeInstance, value)

    var centerY: Float
        get() = nGetCenterY(nativeInstance)
        set(value) = nSetCenterY(nativeInstance, value)

    /**
     * width and height are Int, while the centre, scale and rotate values around them are Float.
     */
    var width: Int
        get() = nGetWidth(nativeInstance)
        set(value) = nSetWidth(nativeInstance, value)

    var height: Int
        get() = nGetHeight(nativeInstance)
        set(value) = nSetHeight(nativeInstance, value)

    var scale: Float
        get() = nGetScale(nativeInstance)
        set(value) = nSetScale(nativeInstance, value)

    var rotate: Float
        get() = nGetRotate(nativeInstance)
        set(value) = nSetRotate(nativeInstance, value)

    var outsideTextureId: Int
        get() = nGetOutsideTextureId(nativeInstance)
        set(value) = nSetOutsideTextureId(nativeInstance, value)

    var enableColor: Boolean
        get() = nGetEnableColor(nativeInstance)
        set(value) = nSetEnableColor(nativeInstance, value)

    /**
     * Each read builds a new VFCBaseColor from the Long returned by native code, so two reads give
     * two distinct objects. The setter sends only the color's a value. The stroke, shadow,
     * multi-stroke, glow and mix colors below follow the same pattern.
     */
    var color: VFCBaseColor
        get() = VFCBaseColor(nGetColor(nativeInstance))
        set(value) = nSetColor(nativeInstance, value.a)

    var blendType: Int
        get() = nGetBlendType(nativeInstance)
        set(value) = nSetBlendType(nativeInstance, value)

    var alpha: Float
        get() = nGetAlpha(nativeInstance)
        set(value) = nSetAlpha(nativeInstance, value)

    /**
     * Each stroke setting (the apply flag, color enable, color, radian, distance and size) has its
     * own JNI getter and setter pair. Writing one of them from Kotlin does not write any of the
     * others.
     */
    var isStrokeApply: Boolean
        get() = nGetIsStrokeApply(nativeInstance)
        set(value) = nSetIsStrokeApply(nativeInstance, value)

    var strokeColorEnable: Boolean
        get() = nGetStrokeColorEnable(nativeInstance)
        set(value) = nSetStrokeColorEnable(nativeInstance, value)

    var strokeColor: VFCBaseColor
        get() = VFCBaseColor(nGetStrokeColor(nativeInstance))
        set(value) = nSetStrokeColor(nativeInstance, value.a)

    var strokeRadian: Float
        get() = nGetStrokeRadian(nativeInstance)
        set(value) = nSetStrokeRadian(nativeInstance, value)

    var strokeDistance: Float
        get() = nGetStrokeDistance(nativeInstance)
        set(value) = nSetStrokeDistance(nativeInstance, value)

    var strokeSize: Float
        get() = nGetStrokeSize(nativeInstance)
        set(value) = nSetStrokeSize(nativeInstance, value)

    /**
     * The shadow group mirrors the stroke group and adds scale and blur. Each is again its own JNI
     * pair.
     */
    var isShadowApply: Boolean
        get() = nGetIsShadowApply(nativeInstance)
        set(value) = nSetIsShadowApply(nativeInstance, value)

    var shadowColorEnable: Boolean
        get() = nGetShadowColorEnable(nativeInstance)
        set(value) = nSetShadowColorEnable(nativeInstance, value)

    var shadowColor: VFCBaseColor
        get() = VFCBaseColor(nGetShadowColor(nativeInstance))
        set(value) = nSetShadowColor(nativeInstance, value.a)

    var shadowRadian: Float
        get() = nGetShadowRadian(nativeInstance)
        set(value) = nSetShadowRadian(nativeInstance, value)

    var shadowDistance: Float
        get() = nGetShadowDistance(nativeInstance)
        set(value) = nSetShadowDistance(nativeInstance, value)

    var shadowScale: Float
        get() = nGetShadowScale(nativeInstance)
        set(value) = nSetShadowScale(nativeInstance, value)

    var shadowBlur: Float
        get() = nGetShadowBlur(nativeInstance)
        set(value) = nSetShadowBlur(nativeInstance, value)

    /**
     * The multi-stroke setter's JNI parameter is named size, like the plain stroke size, but it is
     * a separate function pair.
     */
    var multiStrokeSize: Float
        get() = nGetMultiStrokeSize(nativeInstance)
        set(value) = nSetMultiStrokeSize(nativeInstance, value)

    var isMultiStrokeApply: Boolean
        get() = nGetIsMultiStrokeApply(nativeInstance)
        set(value) = nSetIsMultiStrokeApply(nativeInstance, value)

    var multiStrokeColor: VFCBaseColor
        get() = VFCBaseColor(nGetMultiStrokeColor(nativeInstance))
        set(value) = nSetMultiStrokeColor(nativeInstance, value.a)

    var isGlowApply: Boolean
        get() = nGetIsGlowApply(nativeInstance)
        set(value) = nSetIsGlowApply(nativeInstance, value)

    var glowColorEnable: Boolean
        get() = nGetGlowColorEnable(nativeInstance)
        set(value) = nSetGlowColorEnable(nativeInstance, value)

    var glowColor: VFCBaseColor
        get() = VFCBaseColor(nGetGlowColor(nativeInstance))
        set(value) = nSetGlowColor(nativeInstance, value.a)

    var glowSize: Float
        get() = nGetGlowSize(nativeInstance)
        set(value) = nSetGlowSize(nativeInstance, value)

    var glowBlur: Float
        get() = nGetGlowBlur(nativeInstance)
        set(value) = nSetGlowBlur(nativeInstance, value)

    /**
     * fitType is an Int passed through unchanged; nothing on the Kotlin side checks its range.
     */
    var fitType: Int
        get() = nGetFitType(nativeInstance)
        set(value) = nSetFitType(nativeInstance, value)

    var clearInput: Boolean
        get() = nGetClearInput(nativeInstance)
        set(value) = nSetClearInput(nativeInstance, value)

    var alphaProtectThreshold: Float
        get() = nGetAlphaProtectThreshold(nativeInstance)
        set(value) = nSetAlphaProtectThreshold(nativeInstance, value)

    var isNeedUpdateImageData: Boolean
        get() = nGetIsNeedUpdateImageData(nativeInstance)
        set(value) = nSetIsNeedUpdateImageData(nativeInstance, value)

    var isNeedUpdateImagePath: Boolean
        get() = nGetIsNeedUpdateImagePath(nativeInstance)
        set(value) = nSetIsNeedUpdateImagePath(nativeInstance, value)

    /**
     * updateImageDataThreshold is an Int, unlike alphaProtectThreshold above, which is a Float.
     */
    var updateImageDataThreshold: Int
        get() = nGetUpdateImageDataThreshold(nativeInstance)
        set(value) = nSetUpdateImageDataThreshold(nativeInstance, value)

    var blendAlpha: Float
        get() = nGetBlendAlpha(nativeInstance)
        set(value) = nSetBlendAlpha(nativeInstance, value)

    /**
     * Forwards the pixel coordinates and radius unchanged and passes threshold as the native
     * alphaThreshold; callers that leave it out get 5. Nothing is checked on the Kotlin side, so
     * negative or out-of-range coordinates reach native code as given.
     */
    fun hasNoTransportInPixel(x: Int, y: Int, radius: Int, threshold: Int = 5): Boolean {
        return nHasNoTransportInPixel(nativeInstance, x, y, radius, threshold)
    }

    /**
     * The getter returns an object that native code builds directly, rather than wrapping a handle
     * here. The setter passes the argument's instance property, not a nativeInstance, so the two
     * directions use different forms of the params.
     */
    var magicPenStrokeParams: PEMagicPenParams
        get() = nGetMagicPenStrokeParams(nativeInstance)
        set(value) = nSetMagicPenStrokeParams(nativeInstance, value.instance)

    var needDivide: Boolean
        get() = nGetNeedDivide(nativeInstance)
        set(value) = nSetNeedDivide(nativeInstance, value)

    var isMagicPenStrokeApply: Boolean
        get() = nGetIsMagicPenStrokeApply(nativeInstance)
        set(value) = nSetIsMagicPenStrokeApply(nativeInstance, value)

    var enableMixColor: Boolean
        get() = nGetEnableMixColor(nativeInstance)
        set(value) = nSetEnableMixColor(nativeInstance, value)

    var mixColor: VFCBaseColor
        get() = VFCBaseColor(nGetMixColor(nativeInstance))
        set(value) = nSetMixColor(nativeInstance, value.a)

    var strokeEmpty: Float
        get() = nGetStrokeEmpty(nativeInstance)
        set(value) = nSetStrokeEmpty(nativeInstance, value)

    var sourceType: Int
        get() = nGetSourceType(nativeInstance)
        set(value) = nSetSourceType(nativeInstance, value)

    /**
     * Both paths travel over JNI as Kotlin Strings in each direction, with no checking or
     * normalising in Kotlin.
     */
    var imagePath: String
        get() = nGetImagePath(nativeInstance)
        set(value) = nSetImagePath(nativeInstance, value)

    var maskPath: String
        get() = nGetMaskPath(nativeInstance)
        set(value) = nSetMaskPath(nativeInstance, value)

    /**
     * The image-prefixed properties parallel width, height, centerX, centerY, scale, rotate,
     * fitType and the mirror flags. They go through their own JNI functions, so setting one never
     * writes its counterpart from Kotlin.
     */
    var imageWidth: Int
        get() = nGetImageWidth(nativeInstance)
        set(value) = nSetImageWidth(nativeInstance, value)

    var imageHeight: Int
        get() = nGetImageHeight(nativeInstance)
        set(value) = nSetImageHeight(nativeInstance, value)

    var imageCenterX: Float
        get() = nGetImageCenterX(nativeInstance)
        set(value) = nSetImageCenterX(nativeInstance, value)

    var imageCenterY: Float
        get() = nGetImageCenterY(nativeInstance)
        set(value) = nSetImageCenterY(nativeInstance, value)

    var imageScale: Float
        get() = nGetImageScale(nativeInstance)
        set(value) = nSetImageScale(nativeInstance, value)

    var imageRotate: Float
        get() = nGetImageRotate(nativeInstance)
        set(value) = nSetImageRotate(nativeInstance, value)

    var imageMirrorX: Boolean
        get() = nGetImageMirrorX(nativeInstance)
        set(value) = nSetImageMirrorX(nativeInstance, value)

    var imageMirrorY: Boolean
        get() = nGetImageMirrorY(nativeInstance)
        set(value) = nSetImageMirrorY(nativeInstance, value)

    /**
     * mirrorX and mirrorY are separate JNI pairs from imageMirrorX and imageMirrorY above.
     * Changing one leaves the other as it was on the Kotlin side.
     */
    var mirrorX: Boolean
        get() = nGetMirrorX(nativeInstance)
        set(value) = nSetMirrorX(nativeInstance, value)

    var mirrorY: Boolean
        get() = nGetMirrorY(nativeInstance)
        set(value) = nSetMirrorY(nativeInstance, value)

    var imageFitType: Int
        get() = nGetImageFitType(nativeInstance)
        set(value) = nSetImageFitType(nativeInstance, value)

    /**
     * Read-only. Each access wraps the handle from nGetFrame in a new PEFrame, so separate reads
     * give distinct objects even when the handle is the same.
     */
    val frame: PEFrame
        get() = PEFrame(nGetFrame(nativeInstance))

    /**
     * Each external declaration binds by name and signature to a native function in the loaded
     * library. Renaming one, moving the class, or changing a parameter type breaks that link, and
     * the call then fails with UnsatisfiedLinkError.
     */
    private external fun nGetImageFitType(instance: Long): Int
    private external fun nGetMirrorY(instance: Long): Boolean
    private external fun nGetMirrorX(instance: Long): Boolean
    private external fun nGetImageMirrorY(instance: Long): Boolean
    private external fun nGetImageMirrorX(instance: Long): Boolean
    private external fun nGetImageRotate(instance: Long): Float
    private external fun nGetImageScale(instance: Long): Float
    private external fun nGetImageCenterY(instance: Long): Float
    private external fun nGetImageCenterX(instance: Long): Float
    private external fun nGetImageHeight(instance: Long): Int
    private external fun nGetImageWidth(instance: Long): Int
    private external fun nGetMaskPath(instance: Long): String
    private external fun nGetImagePath(instance: Long): String
    private external fun nGetIsNeedUpdateImagePath(instance: Long): Boolean
    private external fun nGetSourceType(instance: Long): Int
    private external fun nGetUpdateImageDataThreshold(instance: Long): Int

    private external fun nGetIsNeedUpdateImageData(instance: Long): Boolean
    private external fun nGetStrokeEmpty(instance: Long): Float
    private external fun nSetFitType(instance: Long, value: Int)
    private external fun nGetFitType(instance: Long): Int
    private external fun nSetAlphaProtectThreshold(instance: Long, value: Float)
    private external fun nGetAlphaProtectThreshold(instance: Long): Float
    private external fun nSetClearInput(instance: Long, value: Boolean)
    private external fun nGetClearInput(instance: Long): Boolean

    private external fun nGetIsGlowApply(instance: Long): Boolean
    private external fun nSetIsGlowApply(instance: Long, value: Boolean)
    private external fun nGetGlowColorEnable(instance: Long): Boolean
    private external fun nSetGlowColorEnable(instance: Long, value: Boolean)
    private external fun nGetGlowColor(instance: Long): Long
    private external fun nSetGlowColor(instance: Long, value: Long)
    private external fun nGetGlowSize(instance: Long): Float
    private external fun nSetGlowSize(instance: Long, value: Float)
    private external fun nGetGlowBlur(instance: Long): Float
    private external fun nSetGlowBlur(instance: Long, value: Float)

    private external fun nGetIsMultiStrokeApply(instance: Long): Boolean
    private external fun nSetIsMultiStrokeApply(instance: Long, value: Boolean)
    private external fun nSetMultiStrokeColor(instance: Long, value: Long)
    private external fun nGetMultiStrokeColor(instance: Long): Long

    private external fun nGetMultiStrokeSize(instance: Long): Float
    private external fun nSetMultiStrokeSize(instance: Long, size: Float)


    private external fun nGetShadowBlur(instance: Long): Float
    private external fun nSetShadowBlur(instance: Long, value: Float)
    private external fun nGetShadowScale(instance: Long): Float
    private external fun nSetShadowScale(instance: Long, value: Float)
    private external fun nGetShadowDistance(instance: Long): Float
    private external fun nSetShadowDistance(instance: Long, value: Float)
    private external fun nGetShadowRadian(instance: Long): Float
    private external fun nSetShadowRadian(instance: Long, value: Float)
    private external fun nSetShadowColor(instance: Long, value: Long)
    private external fun nGetShadowColor(instance: Long): Long
    private external fun nSetShadowColorEnable(instance: Long, value: Boolean)
    private external fun nGetShadowColorEnable(instance: Long): Boolean
    private external fun nGetIsShadowApply(instance: Long): Boolean
    private external fun nSetIsShadowApply(instance: Long, value: Boolean)

    private external fun nSetStrokeSize(instance: Long, size: Float)
    private external fun nGetStrokeSize(instance: Long): Float
    private external fun nSetStrokeDistance(instance: Long, distance: Float)
    private external fun nGetStrokeDistance(instance: Long): Float
    private external fun nSetStrokeRadian(instance: Long, radian: Float)
    private external fun nGetStrokeRadian(instance: Long): Float
    private external fun nGetStrokeColor(instance: Long): Long
    private external fun nSetStrokeColor(instance: Long, color: Long)
    private external fun nSetStrokeColorEnable(instance: Long, enable: Boolean)
    private external fun nGetStrokeColorEnable(instance: Long): Boolean
    private external fun nGetIsStrokeApply(instance: Long): Boolean
    private external fun nSetIsStrokeApply(instance: Long, isStroke: Boolean)
    /**
     * Used only by deepCopy. The handle it returns is temporary, and deepCopy passes it to
     * nRelease after wrapping it.
     */
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)
    private external fun nGetBlendType(instance: Long): Int
    private external fun nSetBlendType(instance: Long, value: Int)

    private external fun nSetIsNeedAlwaysProcessFrame(instance: Long, isNeedAlwaysProcessFrame: Boolean)
    private external fun nGetIsNeedAlwaysProcessFrame(instance: Long): Boolean

    private external fun nGetCenterX(instance: Long): Float
    private external fun nSetCenterX(instance: Long, centerX: Float)
    private external fun nGetCenterY(instance: Long): Float
    private external fun nSetCenterY(instance: Long, centerY: Float)
    private external fun nGetWidth(instance: Long): Int
    private external fun nSetWidth(instance: Long, width: Int)
    private external fun nGetHeight(instance: Long): Int
    private external fun nSetHeight(instance: Long, height: Int)
    private external fun nGetScale(instance: Long): Float
    private external fun nSetScale(instance: Long, scale: Float)
    private external fun nGetRotate(instance: Long): Float
    private external fun nSetRotate(instance: Long, rotate: Float)
    private external fun nGetOutsideTextureId(instance: Long): Int
    private external fun nSetOutsideTextureId(instance: Long, outsideTextureId: Int)
    private external fun nGetEnableColor(instance: Long): Boolean
    private external fun nSetEnableColor(instance: Long, enableColor: Boolean)
    private external fun nGetColor(instance: Long): Long
    private external fun nSetColor(instance: Long, color: Long)
    private external fun nGetAlpha(instance: Long): Float
    private external fun nSetAlpha(instance: Long, alpha: Float)
    /**
     * Receives the handle array built by the paramsArray setter. There is no matching getter,
     * which is why paramsArray returns its Kotlin-side list.
     */
    private external fun nSetParamsArray(instance: Long, paramsInstanceArray: LongArray)
    private external fun nGetFrame(instance: Long): Long
    private external fun nSetNeedDivide(instance: Long, needDivide: Boolean)
    private external fun nGetNeedDivide(instance: Long): Boolean

    /**
     * The parameter order is x, y, radius, threshold, the same order hasNoTransportInPixel passes
     * them in.
     */
    private external fun nHasNoTransportInPixel(instance: Long, pixelX: Int, pixelY: Int, pixelRadius: Int, alphaThreshold: Int): Boolean

    private external fun nSetMagicPenStrokeParams(instance: Long, value: Long)
    /**
     * Returns a jobject, so the PEMagicPenParams comes from native code rather than from a handle
     * wrapped on the Kotlin side.
     */
    private external fun nGetMagicPenStrokeParams(instance: Long): PEMagicPenParams
    private external fun nSetIsMagicPenStrokeApply(instance: Long, isMagicPenStrokeApply: Boolean)
    private external fun nGetIsMagicPenStrokeApply(instance: Long): Boolean
    private external fun nSetEnableMixColor(instance: Long, enableMixColor: Boolean)
    private external fun nGetEnableMixColor(instance: Long): Boolean
    private external fun nSetMixColor(instance: Long, mixColor: Long)
    private external fun nGetMixColor(instance: Long): Long
    private external fun nSetStrokeEmpty(instance: Long, strokeEmpty: Float)
    private external fun nSetSourceType(instance: Long, value: Int)
    private external fun nSetIsNeedUpdateImageData(instance: Long, value: Boolean)
    private external fun nSetImagePath(instance: Long, value: String)
    private external fun nSetMaskPath(instance: Long, value: String)
    private external fun nSetIsNeedUpdateImagePath(instance: Long, value: Boolean)
    private external fun nSetMirrorX(instance: Long, value: Boolean)
    private external fun nSetMirrorY(instance: Long, value: Boolean)
    private external fun nSetUpdateImageDataThreshold(instance: Long, value: Int)
    private external fun nSetImageWidth(instance: Long, value: Int)
    private external fun nSetImageHeight(instance: Long, value: Int)
    private external fun nSetImageCenterX(instance: Long, value: Float)
    private external fun nSetImageCenterY(instance: Long, value: Float)
    private external fun nSetImageScale(instance: Long, value: Float)
    private external fun nSetImageRotate(instance: Long, value: Float)
    private external fun nSetImageMirrorX(instance: Long, value: Boolean)
    private external fun nSetImageMirrorY(instance: Long, value: Boolean)
    private external fun nSetImageFitType(instance: Long, value: Int)
    private external fun nSetBlendAlpha(instance: Long, value: Float)
    private external fun nGetBlendAlpha(instance: Long): Float


    /**
     * Asks native code for a copy, passing withKey unchanged, then builds the wrapper from that
     * temporary handle and releases the temporary. The order matters: nRelease runs only after the
     * constructor has got its own handle through nCreateWithInstance. The returned object
     * therefore holds the handle from that call, not the released one.
     */
    override fun deepCopy(withKey: Boolean): PEFrameParams {
        val nativeInstance = nDeepCopy(this.nativeInstance, withKey)
        val params = PEFrameParams(nativeInstance)
        nRelease(nativeInstance)
        return params
    }
}
