/*
 * Extends PEMixMaskParams but points nativeInstance at this class's own native object and rebuilds
 * brushParams from it. Mask alpha and config path go to that object through JNI on every access,
 * and deepCopy rewraps a native clone through the handle-taking constructor.
 */
package com.nordadex.pixrendercore.params

class PEMixMaskCustomParams : PEMixMaskParams {
    constructor() : super() {
        this.nativeInstance = nCreate()
        // brushParams is rebuilt after nativeInstance is reassigned, so it wraps the child of this
        // class's handle.
        this.brushParams = PEBrushParams(nGetBrushParams(this.nativeInstance))
    }

    constructor(instance: Long) : super() {
        this.nativeInstance = nCreateWithInstance(instance)
        this.brushParams = PEBrushParams(nGetBrushParams(this.nativeInstance))
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    private external fun nSetMaskAlpha(instance: Long, value: Float)
    private external fun nGetMaskAlpha(instance: Long): Float
    private external fun nSetConfigPath(instance: Long, value: String)
    private external fun nGetConfigPath(instance: Long): String

    var maskAlpha: Float
        get() = nGetMaskAlpha(nativeInstance)
        set(value) { nSetMaskAlpha(nativeInstance, value) }

    /**
     * The path is forwarded as given, with no check that it exists.
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) { nSetConfigPath(nativeInstance, value)}

    /**
     * The clone handle is released once the new wrapper holds its own from nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEMixMaskCustomParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEMixMaskCustomParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
