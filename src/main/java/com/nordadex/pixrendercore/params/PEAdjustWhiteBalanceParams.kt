/*
 * Wraps three white balance Float settings and a config path held on a native object reached
 * through nativeInstance. Each property calls a JNI getter or setter directly, with nothing stored
 * in Kotlin. deepCopy creates a temporary native copy, builds a new wrapper from it and releases
 * the copy.
 */
package com.nordadex.pixrendercore.params

class PEAdjustWhiteBalanceParams: PEBaseParams {

    /**
     * Neither the getter nor the setter validates or caches the value. A read returns whatever the
     * native object currently holds.
     */
    var wbAlpha: Float
        get() = nGetWbAlpha(nativeInstance)
        set(value) = nSetWbAlpha(nativeInstance, value)

    var wbTemperature: Float
        get() = nGetWbTemperature(nativeInstance)
        set(value) = nSetWbTemperature(nativeInstance, value)

    var wbTint: Float
        get() = nGetWbTint(nativeInstance)
        set(value) = nSetWbTint(nativeInstance, value)

    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) = nSetConfigPath(nativeInstance, value)


    constructor() {
        nativeInstance = nCreate()
    }
    /**
     * Stores the handle returned by nCreateWithInstance rather than the one passed in, so the
     * caller keeps ownership of its own handle.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * nRelease must come after the wrapper is built, because the constructor reads result through
     * nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEAdjustWhiteBalanceParams {
        val result = nDeepCopy(nativeInstance,withKey)
        val copyValue = PEAdjustWhiteBalanceParams(result)
        nRelease(result)
        return copyValue

    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)
    private external fun nGetWbAlpha(instance: Long):Float
    private external fun nSetWbAlpha(instance: Long,value:Float)
    private external fun nGetWbTemperature(instance: Long):Float
    private external fun nSetWbTemperature(instance: Long,value:Float)
    private external fun nGetWbTint(instance: Long):Float
    private external fun nSetWbTint(instance: Long,value:Float)
    private external fun nGetConfigPath(instance: Long):String
    private external fun nSetConfigPath(instance: Long,value:String)
}
