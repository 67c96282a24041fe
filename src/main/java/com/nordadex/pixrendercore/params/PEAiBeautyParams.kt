/*
 * Wraps several Float strengths, one Boolean flag and a config path stored on a native object
 * reached through nativeInstance. Every property forwards straight to a JNI getter or setter, so
 * no setting is kept on the Kotlin side and each read queries native code. The constructors either
 * create a native object or build one from an existing handle. deepCopy uses the handle
 * constructor on a temporary native copy and then frees that copy.
 */
package com.nordadex.pixrendercore.params

class PEAiBeautyParams: PEBaseParams {


    /**
     * The Float settings here have no Kotlin-side range check. Any value, including negative or
     * NaN, goes to native code unchanged.
     */
    var superResolutionAlpha: Float
        get() = nGetSuperResolutionAlpha(nativeInstance)
        set(value) = nSetSuperResolutionAlpha(nativeInstance, value)

    var faceRestoreAlpha: Float
        get() = nGetFaceRestoreAlpha(nativeInstance)
        set(value) = nSetFaceRestoreAlpha(nativeInstance, value)

    var colorNoiseAlpha: Float
        get() = nGetColorNoiseAlpha(nativeInstance)
        set(value) = nSetColorNoiseAlpha(nativeInstance, value)

    var denoiseSkinIntensityCoef: Float
        get() = nGetDenoiseSkinIntensityCoef(nativeInstance)
        set(value) = nSetDenoiseSkinIntensityCoef(nativeInstance, value)

    var denoiseIntensityCoef: Float
        get() = nGetDenoiseIntensityCoef(nativeInstance)
        set(value) = nSetDenoiseIntensityCoef(nativeInstance, value)

    /**
     * The flag is read and written live on the native object like the Float settings.
     */
    var brightLowDarkImageFlag: Boolean
        get() = nGetBrightLowDarkImageFlag(nativeInstance)
        set(value) = nSetBrightLowDarkImageFlag(nativeInstance, value)

    /**
     * The path string goes to native code as given, with no check that it points to anything.
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) = nSetConfigPath(nativeInstance, value)

    /**
     * Every property of a new instance starts with the defaults nCreate gives the native object.
     */
    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * result is a temporary handle used only to feed the constructor. It is released afterwards,
     * so the returned wrapper depends only on the handle the constructor stored.
     */
    override fun deepCopy(withKey: Boolean): PEAiBeautyParams {
        val result = nDeepCopy(nativeInstance, withKey)
        val copyValue = PEAiBeautyParams(result)
        nRelease(result)
        return copyValue
    }

    /**
     * Names and signatures must stay in step with the native bindings. A mismatch fails with
     * UnsatisfiedLinkError on first call.
     */
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nGetSuperResolutionAlpha(instance: Long): Float
    private external fun nSetSuperResolutionAlpha(instance: Long, value: Float)
    private external fun nGetFaceRestoreAlpha(instance: Long): Float
    private external fun nSetFaceRestoreAlpha(instance: Long, value: Float)
    private external fun nGetColorNoiseAlpha(instance: Long): Float
    private external fun nSetColorNoiseAlpha(instance: Long, value: Float)
    private external fun nGetDenoiseSkinIntensityCoef(instance: Long): Float
    private external fun nSetDenoiseSkinIntensityCoef(instance: Long, value: Float)
    private external fun nGetDenoiseIntensityCoef(instance: Long): Float
    private external fun nSetDenoiseIntensityCoef(instance: Long, value: Float)
    private external fun nGetBrightLowDarkImageFlag(instance: Long): Boolean
    private external fun nSetBrightLowDarkImageFlag(instance: Long, value: Boolean)
    private external fun nGetConfigPath(instance: Long): String
    private external fun nSetConfigPath(instance: Long, value: String)
}
