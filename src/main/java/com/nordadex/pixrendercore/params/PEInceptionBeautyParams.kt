/*
 * Wraps a native inception beauty parameter object. Its only exposed setting, faceTextureAlpha, is
 * read and written directly through native calls. Copies are made by deep-copying the native
 * object and wrapping the result.
 */
package com.nordadex.pixrendercore.params

class PEInceptionBeautyParams : PEBaseParams {

    var faceTextureAlpha: Float
        get() = nGetFaceTextureAlpha(nativeInstance)
        set(value) {
            nSetFaceTextureAlpha(nativeInstance, value)
        }

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * The intermediate copy handle is released right after the returned wrapper is built from it.
     */
    override fun deepCopy(withKey: Boolean): PEInceptionBeautyParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PEInceptionBeautyParams(instance).apply {
            this@PEInceptionBeautyParams.nRelease(instance)
        }
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetFaceTextureAlpha(instance: Long): Float

    private external fun nSetFaceTextureAlpha(instance: Long, value: Float)
}
