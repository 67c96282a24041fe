/*
 * Wraps a native parameter object holding an alpha value and a config path, with getters and
 * setters that forward nativeInstance to external functions and no checks on the Kotlin side.
 * deepCopy returns a new PEWhiteTeethParams built from a native copy.
 */
package com.nordadex.pixrendercore.params

/**
 * It is responsible for Whiten Teeth filter
 */
class PEWhiteTeethParams : PEBaseParams {

    internal constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Any Float, including a negative value or one above one, is passed through, since no clamping
     * is done here.
     */
    fun setAlpha(alpha: Float) {
        nSetAlpha(nativeInstance, alpha)
    }

    fun getAlpha(): Float {
        return nGetAlpha(nativeInstance)
    }

    /**
     * An empty path is forwarded like any other.
     */
    fun setConfigPath(value: String) {
        nSetConfigPath(nativeInstance, value)
    }

    fun getConfigPath(): String {
        return nGetConfigPath(nativeInstance)
    }

    override fun deepCopy(withKey: Boolean): PEWhiteTeethParams {
        // withKey is forwarded unchanged to nDeepCopy.
        val copyInstance = nDeepCopy(nativeInstance, withKey)
        // The new wrapper takes its own instance, so the temporary copy is released
        return PEWhiteTeethParams(copyInstance).also {
            nRelease(copyInstance)
        }
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nSetAlpha(instance: Long, alpha: Float)
    private external fun nGetAlpha(instance: Long): Float
    private external fun nSetConfigPath(instance: Long, path: String)
    private external fun nGetConfigPath(instance: Long): String

}
