/*
 * Wraps a native frame parameter object through the handle in nativeInstance, inherited via
 * PEFrameParams. It lets callers attach an image path for each ratio key through JNI. Copying goes
 * through the native layer, and the temporary handle is released once the wrapper exists.
 */
package com.nordadex.pixrendercore.params

class PERatioFrameParams : PEFrameParams {
    constructor() : super() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    override fun deepCopy(withKey: Boolean): PERatioFrameParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val copy = PERatioFrameParams(instance)
        nRelease(instance)
        return copy
    }

    /**
     * Both strings are forwarded unchanged; neither the key nor the path is checked here.
     */
    fun setImagePathOfRatio(key: String, imagePath: String) {
        nSetImagePathOfRatio(nativeInstance, key, imagePath)
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nRelease(instance: Long)

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nSetImagePathOfRatio(instance: Long, ratio: String, imagePath: String)
}
