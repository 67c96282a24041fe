package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseTexture

/**
 * Natives here are private, so subclasses declare their own bindings and override deepCopy to keep
 * their own type.
 */
open class PEFilterGLParams : PEBaseParams {

    /************************* native begin *************************/

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long

    private external fun nRelease(instance: Long): Unit

    private external fun nSetUniformFloat(instance: Long, type: Int, value: Float, id: Int, name: String, uniformFilterType: Int): Unit

    private external fun nSetUniformFloatArray(instance: Long, type: Int, value: FloatArray, id: Int, name: String, uniformFilterType: Int): Unit

    private external fun nSetConfigPath(instance: Long, path: String): Unit

    private external fun nSetMaskTexture(instance: Long, texture: Long, maskName: String): Unit

    private external fun nGetConfigPath(instance: Long): String

    /************************* native end *************************/

    var configPath: String
        set(value) {
            nSetConfigPath(nativeInstance, value)
        }
        get() {
            return nGetConfigPath(nativeInstance)
        }

    constructor() {
        // Subclass constructors run this first and then release it and set nativeInstance to their
        // own instance.
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * try to set some float uniform to effect
     *
     * @param type mark uniform which name
     * @param value uniform values
     * @param id for same uniform with different value
     * @param name uniform name which may set more than one
     * @param uniformType mark uniform which filter name
     */
    fun setUniformFloat(type: Int, value: Float, id: Int = -1, name: String = "", uniformType: Int = 1) {
        // The defaults id = -1, name = "" and uniformType = 1 are sent to native as they stand.
        nSetUniformFloat(nativeInstance, type, value, id, name, uniformType)
    }

    /**
     * try to set some float uniform to effect
     *
     * @param type  uniform name
     * @param value uniform values
     * @param id    uniform name id
     */
    fun setUniformFloatArray(type: Int, value: FloatArray, id: Int = -1, name: String = "", uniformType: Int = 1) {
        // The whole array is passed in one call, with the same defaults as setUniformFloat.
        nSetUniformFloatArray(nativeInstance, type, value, id, name, uniformType)
    }

    /**
     * set a mask texture by name
     * @param imageTexture mask texture
     * @param imageName name
     */
    fun setMaskTexture(imageTexture: VFCBaseTexture, imageName: String) {
        // Only the texture's native handle is passed, keyed by imageName.
        nativeInstance.let { nInstance ->
            nSetMaskTexture(nInstance, imageTexture.nativeInstance, imageName)
        }
    }

    override fun deepCopy(withKey: Boolean): PEFilterGLParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        // This returns a plain PEFilterGLParams, so a subclass without its own override would lose
        // its type on copy.
        return PEFilterGLParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }
}
