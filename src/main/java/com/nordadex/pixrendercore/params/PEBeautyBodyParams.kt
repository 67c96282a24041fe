/*
 * Wraps a native parameter object and adds to what it inherits from PEARParams: a request flag
 * named needGetBodyValid and a set of per-region validity flags. Every property forwards to a JNI
 * getter or setter on nativeInstance without Kotlin-side caching. In each constructor the handle
 * is assigned only after the superclass has finished initializing. deepCopy follows the same
 * pattern as the other params wrappers: the native copy is wrapped through the instance
 * constructor and then released.
 */
package com.nordadex.pixrendercore.params

class PEBeautyBodyParams : PEARParams {
    /**
     * The handle from nCreate is stored after super() returns, replacing whatever value the
     * superclass chain left in nativeInstance.
     */
    constructor() : super() {
        nativeInstance = nCreate()
    }

    /**
     * The instance constructor stores the handle returned by nCreateWithInstance, not the argument
     * itself. The caller still owns the argument.
     */
    constructor(instance:Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * withKey is passed through unchanged. The temporary handle is released only after the new
     * wrapper has built its own instance from it.
     */
    override fun deepCopy(withKey: Boolean): PEBeautyBodyParams {
        val deepCopy = nDeepCopy(nativeInstance, withKey)
        // the wrapper creates its own native instance, so the temporary copy is released
        return PEBeautyBodyParams(deepCopy).also { nRelease(deepCopy) }
    }

    /**
     * needGetBodyValid is independent of the region flags below. This class links none of them, so
     * each one is read and written on its own.
     */
    var needGetBodyValid: Boolean
        get() = nGetNeedGetBodyValid(nativeInstance)
        set(value) {
            nSetNeedGetBodyValid(nativeInstance, value)
        }

    /**
     * Each region flag is a plain Boolean on the native object. A read right after a write returns
     * whatever the native side then reports, because nothing is stored here.
     */
    var bodyHeadValid: Boolean
        get() = nGetBodyHeadValid(nativeInstance)
        set(value) {
            nSetBodyHeadValid(nativeInstance, value)
        }

    var bodyMingValid: Boolean
        get() = nGetBodyMingValid(nativeInstance)
        set(value) {
            nSetBodyMingValid(nativeInstance, value)
        }

    var bodyChestValid: Boolean
        get() = nGetBodyChestValid(nativeInstance)
        set(value) {
            nSetBodyChestValid(nativeInstance, value)
        }

    var bodyWaistValid: Boolean
        get() = nGetBodyWaistValid(nativeInstance)
        set(value) {
            nSetBodyWaistValid(nativeInstance, value)
        }

    var bodyHipValid: Boolean
        get() = nGetBodyHipValid(nativeInstance)
        set(value) {
            nSetBodyHipValid(nativeInstance, value)
        }

    var bodyLegsValid: Boolean
        get() = nGetBodyLegsValid(nativeInstance)
        set(value) {
            nSetBodyLegsValid(nativeInstance, value)
        }

    var bodyShoulderValid: Boolean
        get() = nGetBodyShoulderValid(nativeInstance)
        set(value) {
            nSetBodyShoulderValid(nativeInstance, value)
        }


    var bodyWinkShoulderValid: Boolean
        get() = nGetBodyWinkShoulderValid(nativeInstance)
        set(value) {
            nSetBodyWinkShoulderValid(nativeInstance, value)
        }

    var bodyHandValid: Boolean
        get() = nGetBodyHandValid(nativeInstance)
        set(value) {
            nSetBodyHandValid(nativeInstance, value)
        }

    var bodyFootValid: Boolean
        get() = nGetBodyFootValid(nativeInstance)
        set(value) {
            nSetBodyFootValid(nativeInstance, value)
        }

    /**
     * nRelease is called only from deepCopy, for the temporary copy. Nothing declared in this
     * class frees the wrapper's own handle.
     */
    private external fun nCreate(): Long

    private external fun nCreateWithInstance(withInstance:Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetNeedGetBodyValid(instance: Long, value: Boolean)

    private external fun nGetNeedGetBodyValid(instance: Long): Boolean

    private external fun nGetBodyHeadValid(instance: Long): Boolean

    private external fun nSetBodyHeadValid(instance: Long, value: Boolean)

    private external fun nGetBodyMingValid(instance: Long): Boolean

    private external fun nSetBodyMingValid(instance: Long, value: Boolean)

    private external fun nGetBodyChestValid(instance: Long): Boolean

    private external fun nSetBodyChestValid(instance: Long, value: Boolean)

    private external fun nGetBodyWaistValid(instance: Long): Boolean

    private external fun nSetBodyWaistValid(instance: Long, value: Boolean)

    private external fun nGetBodyHipValid(instance: Long): Boolean

    private external fun nSetBodyHipValid(instance: Long, value: Boolean)

    private external fun nGetBodyLegsValid(instance: Long): Boolean

    private external fun nSetBodyLegsValid(instance: Long, value: Boolean)

    private external fun nGetBodyShoulderValid(instance: Long): Boolean

    private external fun nSetBodyShoulderValid(instance: Long, value: Boolean)

    private external fun nGetBodyWinkShoulderValid(instance: Long): Boolean

    private external fun nSetBodyWinkShoulderValid(instance: Long, value: Boolean)

    private external fun nGetBodyHandValid(instance: Long): Boolean

    private external fun nSetBodyHandValid(instance: Long, value: Boolean)

    private external fun nGetBodyFootValid(instance: Long): Boolean

    private external fun nSetBodyFootValid(instance: Long, value: Boolean)


}
