package com.nordadex.pixrendercore.params

class PEFilterGLCustomAlphaParams: PEFilterGLParams {

    /************************* native begin *************************/
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetAlpha(instance: Long): Float

    private external fun nSetAlpha(instance: Long, alpha: Float)
    /************************* native end *************************/

    fun setAlpha(value: Float) {
        // Alpha is exposed through plain functions rather than a property, and the value is sent
        // to native unchanged.
        nSetAlpha(nativeInstance, value)
    }

    fun getAlpha(): Float {
        return nGetAlpha(nativeInstance)
    }

    override fun deepCopy(withKey: Boolean): PEFilterGLCustomAlphaParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        return PEFilterGLCustomAlphaParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }

    constructor() {
        // The base constructor runs first and sets nativeInstance through its own nCreate. That
        // instance is released, and this assignment replaces it with an instance of this subclass.
        release()
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        release()
        nativeInstance = nCreateWithInstance(instance)
    }
}
