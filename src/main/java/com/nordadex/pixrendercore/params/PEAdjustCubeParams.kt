/*
 * Wraps a native cube-adjustment parameter object whose config path and alpha are read and written
 * through external calls on the inherited handle. deepCopy follows the same pattern as the other
 * params classes: it copies natively, wraps the temporary handle through the handle constructor,
 * then releases the temporary.
 */
package com.nordadex.pixrendercore.params

class PEAdjustCubeParams : PEBaseParams {

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nSetConfigPath(instance: Long, value: String)

    private external fun nGetConfigPath(instance: Long): String

    private external fun nSetAlpha(instance: Long, value: Float)

    private external fun nGetAlpha(instance: Long): Float

    private external fun nRelease(instance: Long)

    constructor() : super() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) = nSetConfigPath(nativeInstance, value)

    var alpha: Float
        get() = nGetAlpha(nativeInstance)
        set(value) = nSetAlpha(nativeInstance, value)

    /**
     * The wrapper keeps the handle made by nCreateWithInstance. The copy handle is released only
     * after that constructor has run.
     */
    override fun deepCopy(withKey: Boolean): PEAdjustCubeParams {
        val deepCopyInstance = nDeepCopy(nativeInstance, withKey)
        val result = PEAdjustCubeParams(deepCopyInstance)
        nRelease(deepCopyInstance)
        return result
    }
}
