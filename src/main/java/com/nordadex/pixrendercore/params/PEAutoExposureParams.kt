/*
 * Exposes a native parameter object through its nativeInstance handle, which both constructors
 * set. Each of the nine properties reads or writes the native value directly through a pair of
 * external functions, with no field kept on the Kotlin side. deepCopy makes a native copy, wraps
 * it in a new instance and then hands the intermediate handle to nRelease.
 */
package com.nordadex.pixrendercore.params

class PEAutoExposureParams : PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Wraps an existing native object: the given handle goes to nCreateWithInstance and only its
     * result is stored, so the caller's handle is not kept.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * withKey is passed straight to nDeepCopy. The handle it returns is wrapped through the handle
     * constructor and is given to nRelease only once the wrapper exists.
     */
    override fun deepCopy(withKey: Boolean): PEAutoExposureParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val params = PEAutoExposureParams(instance)
        nRelease(instance)
        return params
    }

    var backLightAlpha: Float
        get() = nGetBackLightAlpha(nativeInstance)
        set(value) = nSetBackLightAlpha(nativeInstance, value)

    var backLightLutAlpha: Float
        get() = nGetBackLightLutAlpha(nativeInstance)
        set(value) = nSetBackLightLutAlpha(nativeInstance, value)

    /**
     * Unlike the Float and Int properties, this one crosses into native code as a String on each
     * read and write.
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) = nSetConfigPath(nativeInstance, value)

    var deGrayAlpha1: Float
        get() = nGetDeGrayAlpha1(nativeInstance)
        set(value) = nSetDeGrayAlpha1(nativeInstance, value)

    var deGrayAlpha2: Float
        get() = nGetDeGrayAlpha2(nativeInstance)
        set(value) = nSetDeGrayAlpha2(nativeInstance, value)

    var deGrayLutAlpha: Float
        get() = nGetDeGrayLutAlpha(nativeInstance)
        set(value) = nSetDeGrayLutAlpha(nativeInstance, value)

    /**
     * This is the only Int-valued property here. Like the others, it is read from native code on
     * each access rather than cached, so a value set here is seen only through the native object.
     */
    var maxSkinMaskSize: Int
        get() = nGetMaxSkinMaskSize(nativeInstance)
        set(value) = nSetMaxSkinMaskSize(nativeInstance, value)

    var overExposureLutAlpha: Float
        get() = nGetOverExposureLutAlpha(nativeInstance)
        set(value) = nSetOverExposureLutAlpha(nativeInstance, value)

    var underExposureAlpha: Float
        get() = nGetUnderExposureAlpha(nativeInstance)
        set(value) = nSetUnderExposureAlpha(nativeInstance, value)

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetBackLightAlpha(instance: Long, value: Float): Unit

    private external fun nGetBackLightAlpha(instance: Long): Float

    private external fun nSetBackLightLutAlpha(instance: Long, value: Float): Unit

    private external fun nGetBackLightLutAlpha(instance: Long): Float

    private external fun nSetConfigPath(instance: Long, value: String): Unit

    private external fun nGetConfigPath(instance: Long): String

    private external fun nSetDeGrayAlpha1(instance: Long, value: Float): Unit

    private external fun nGetDeGrayAlpha1(instance: Long): Float

    private external fun nSetDeGrayAlpha2(instance: Long, value: Float): Unit

    private external fun nGetDeGrayAlpha2(instance: Long): Float

    private external fun nSetDeGrayLutAlpha(instance: Long, value: Float): Unit

    private external fun nGetDeGrayLutAlpha(instance: Long): Float

    private external fun nSetMaxSkinMaskSize(instance: Long, value: Int): Unit

    private external fun nGetMaxSkinMaskSize(instance: Long): Int

    private external fun nSetOverExposureLutAlpha(instance: Long, value: Float): Unit

    private external fun nGetOverExposureLutAlpha(instance: Long): Float

    private external fun nSetUnderExposureAlpha(instance: Long, value: Float): Unit

    private external fun nGetUnderExposureAlpha(instance: Long): Float
}
