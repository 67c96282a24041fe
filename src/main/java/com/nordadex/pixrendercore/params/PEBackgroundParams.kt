/*
 * Exposes a background effect's settings as Kotlin properties over a native parameter object.
 * Every getter and setter forwards directly to a JNI call on nativeInstance and caches nothing on
 * the Kotlin side, so each read reports the native state at that moment. Each constructor lets the
 * base class initialize first and only then assigns the handle. That assignment goes through the
 * base setter, which also hands the handle to the mask input and output. deepCopy produces an
 * independent wrapper by way of the native copy routine and the instance constructor.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseColor

class PEBackgroundParams : PEBaseParams{
    /**
     * Creates a fresh native instance after super() has finished. The assignment runs the base
     * setter, so maskInput and maskOutput receive the same handle.
     */
    constructor() : super(){
        nativeInstance = nCreate()
    }

    /**
     * Passes the given handle to nCreateWithInstance and stores whatever handle comes back. The
     * caller stays responsible for the handle it passed in, as deepCopy shows by releasing its
     * temporary copy.
     */
    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * withKey is forwarded unchanged to the native copy. The default of true comes from the
     * abstract declaration, so deepCopy() with no argument copies with the key. The also block
     * runs only after the constructor returns, so the temporary is freed after nCreateWithInstance
     * has used it.
     */
    override fun deepCopy(withKey: Boolean): PEBackgroundParams {
        val deepCopy = nDeepCopy(nativeInstance, withKey)
        // the wrapper creates its own native instance, so the temporary copy is released
        return PEBackgroundParams(deepCopy).also { nRelease(deepCopy) }
    }

    var isLowDevice: Boolean
        get() = nGetIsLowDevice(nativeInstance)
        set(value) {
            nSetIsLowDevice(nativeInstance, value)
        }

    /**
     * Each read constructs a new VFCBaseColor from the Long returned by the native side. Each
     * write hands over only the value's a member, so the color round-trips through that single
     * Long.
     */
    var color : VFCBaseColor
        get() = VFCBaseColor(nGetColor(nativeInstance))
        set(value) {
            nSetColor(nativeInstance, value.a)
        }

    var useGradientColor : Boolean
        get() = nGetUseGradientColor(nativeInstance)
        set(value) {
            nSetUseGradientColor(nativeInstance, value)
        }

    /**
     * blendMode and textureMode are raw Int codes passed through unchanged, with no range check on
     * the Kotlin side.
     */
    var blendMode : Int
        get() = nGetBlendMode(nativeInstance)
        set(value) {
            nSetBlendMode(nativeInstance, value)
        }

    var textureMode : Int
        get() = nGetTextureMode(nativeInstance)
        set(value) {
            nSetTextureMode(nativeInstance, value)
        }

    /**
     * The alpha, offsets, sizes and width ratio are stored exactly as given. No clamping or
     * conversion happens here, so negative or oversized numbers reach native code as they are.
     */
    var textureAlpha : Float
        get() = nGetTextureAlpha(nativeInstance)
        set(value) {
            nSetTextureAlpha(nativeInstance, value)
        }

    var textureOffsetX : Float
        get() = nGetTextureOffsetX(nativeInstance)
        set(value) {
            nSetTextureOffsetX(nativeInstance, value)
        }

    var textureOffsetY : Float
        get() = nGetTextureOffsetY(nativeInstance)
        set(value) {
            nSetTextureOffsetY(nativeInstance, value)
        }

    var textureWidth : Int
        get() = nGetTextureWidth(nativeInstance)
        set(value) {
            nSetTextureWidth(nativeInstance, value)
        }

    var textureHeight : Int
        get() = nGetTextureHeight(nativeInstance)
        set(value) {
            nSetTextureHeight(nativeInstance, value)
        }

    var textureWidthRatio : Float
        get() = nGetTextureWidthRatio(nativeInstance)
        set(value) {
            nSetTextureWidthRatio(nativeInstance, value)
        }

    /**
     * The three path properties carry plain strings to the native object. Nothing here checks that
     * the path exists or is non-empty.
     */
    var texturePath : String
        get() = nGetTexturePath(nativeInstance)
        set(value) {
            nSetTexturePath(nativeInstance, value)
        }

    var textureConfigPath : String
        get() = nGetTextureConfigPath(nativeInstance)
        set(value) {
            nSetTextureConfigPath(nativeInstance, value)
        }

    var gradientConfigPath : String
        get() = nGetGradientConfigPath(nativeInstance)
        set(value) {
            nSetGradientConfigPath(nativeInstance, value)
        }

    /**
     * svgMaxRenderCount and svgMaxTextureSize are Int limits forwarded without validation.
     */
    var svgMaxRenderCount : Int
        get() = nGetSvgMaxRenderCount(nativeInstance)
        set(value) {
            nSetSvgMaxRenderCount(nativeInstance, value)
        }

    var svgMaxTextureSize : Int
        get() = nGetSvgMaxTextureSize(nativeInstance)
        set(value) {
            nSetSvgMaxTextureSize(nativeInstance, value)
        }

    /**
     * Each useDefault flag is stored separately from the value it is named after. Setting one does
     * not change blendMode, textureAlpha, textureMode or textureWidthRatio on the Kotlin side.
     */
    var useDefaultBlendMode : Boolean
        get() = nGetUseDefaultBlendMode(nativeInstance)
        set(value) {
            nSetUseDefaultBlendMode(nativeInstance, value)
        }

    var useDefaultTextureAlpha : Boolean
        get() = nGetUseDefaultTextureAlpha(nativeInstance)
        set(value) {
            nSetUseDefaultTextureAlpha(nativeInstance, value)
        }

    var useDefaultTextureMode : Boolean
        get() = nGetUseDefaultTextureMode(nativeInstance)
        set(value) {
            nSetUseDefaultTextureMode(nativeInstance, value)
        }

    var useDefaultTextureWidthRatio : Boolean
        get() = nGetUseDefaultTextureWidthRatio(nativeInstance)
        set(value) {
            nSetUseDefaultTextureWidthRatio(nativeInstance, value)
        }

    /**
     * Each JNI entry point takes the handle explicitly, so any property use after release() passes
     * 0 to native code.
     */
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(withInstance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    /**
     * Within this class nRelease is called only from deepCopy, for the temporary copy. The
     * wrapper's own instance is freed through the base class's nFinalize.
     */
    private external fun nRelease(instance: Long)

    private external fun nGetIsLowDevice(instance: Long): Boolean

    private external fun nSetIsLowDevice(instance: Long, value: Boolean)

    private external fun nGetUseGradientColor(instance: Long): Boolean

    private external fun nSetUseGradientColor(instance: Long, value: Boolean)

    /**
     * The color crosses the JNI boundary as a single Long in both directions.
     */
    private external fun nGetColor(instance: Long): Long

    private external fun nSetColor(instance: Long, value: Long)

    private external fun nGetBlendMode(instance: Long): Int

    private external fun nSetBlendMode(instance: Long, value: Int)

    private external fun nGetTextureMode(instance: Long): Int

    private external fun nSetTextureMode(instance: Long, value: Int)

    private external fun nGetTextureAlpha(instance: Long): Float

    private external fun nSetTextureAlpha(instance: Long, value: Float)

    private external fun nGetTextureWidth(instance: Long): Int

    private external fun nSetTextureWidth(instance: Long, value: Int)

    private external fun nGetTextureHeight(instance: Long): Int

    private external fun nSetTextureHeight(instance: Long, value: Int)

    private external fun nGetTextureOffsetX(instance: Long): Float

    private external fun nSetTextureOffsetX(instance: Long, value: Float)

    private external fun nGetTextureOffsetY(instance: Long): Float

    private external fun nSetTextureOffsetY(instance: Long, value: Float)

    private external fun nGetTexturePath(instance: Long): String

    private external fun nSetTexturePath(instance: Long, value: String)

    private external fun nGetTextureConfigPath(instance: Long): String

    private external fun nSetTextureConfigPath(instance: Long, value: String)

    private external fun nGetGradientConfigPath(instance: Long): String

    private external fun nSetGradientConfigPath(instance: Long, value: String)

    private external fun nGetSvgMaxRenderCount(instance: Long): Int

    private external fun nSetSvgMaxRenderCount(instance: Long, value: Int)

    private external fun nGetSvgMaxTextureSize(instance: Long): Int

    private external fun nSetSvgMaxTextureSize(instance: Long, value: Int)

    private external fun nGetUseDefaultBlendMode(instance: Long): Boolean

    private external fun nSetUseDefaultBlendMode(instance: Long, value: Boolean)

    private external fun nGetUseDefaultTextureAlpha(instance: Long): Boolean

    private external fun nSetUseDefaultTextureAlpha(instance: Long, value: Boolean)

    private external fun nGetUseDefaultTextureMode(instance: Long): Boolean

    private external fun nSetUseDefaultTextureMode(instance: Long, value: Boolean)

    private external fun nGetUseDefaultTextureWidthRatio(instance: Long): Boolean

    private external fun nSetUseDefaultTextureWidthRatio(instance: Long, value: Boolean)

    private external fun nGetTextureWidthRatio(instance: Long): Float

    private external fun nSetTextureWidthRatio(instance: Long, value: Float)

}
