/*
 * Wraps a native parameter object by handle and forwards a String path, a Float alpha and two
 * Boolean switches to external getters and setters, without keeping Kotlin-side copies.
 * Construction either creates a new native object or wraps an existing handle. deepCopy wraps a
 * temporary native copy and then passes it to nRelease.
 */
package com.nordadex.pixrendercore.params

class PEBackgroundFenbetixParams : PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Order matters here: nRelease runs only after the handle constructor has passed the copy
     * through nCreateWithInstance.
     */
    override fun deepCopy(withKey: Boolean): PEBackgroundFenbetixParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val params = PEBackgroundFenbetixParams(instance)
        nRelease(instance)
        return params
    }

    var bundleRelativePath: String
        get() = nGetBundleRelativePath(nativeInstance)
        set(value) = nSetBundleRelativePath(nativeInstance, value)

    var alpha: Float
        get() = nGetAlpha(nativeInstance)
        set(value) = nSetAlpha(nativeInstance, value)

    /**
     * The two switches are independent Boolean values, and setting one does not touch the other on
     * the Kotlin side.
     */
    var fenbetixSwitch: Boolean
        get() = nGetFenbetixSwitch(nativeInstance)
        set(value) = nSetFenbetixSwitch(nativeInstance, value)

    var deBandingSwitch: Boolean
        get() = nGetDeBandingSwitch(nativeInstance)
        set(value) = nSetDeBandingSwitch(nativeInstance, value)

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nSetBundleRelativePath(instance: Long, path: String)

    private external fun nGetBundleRelativePath(instance: Long): String

    private external fun nSetAlpha(instance: Long, alpha: Float)

    private external fun nGetAlpha(instance: Long): Float

    private external fun nSetFenbetixSwitch(instance: Long, value: Boolean)

    private external fun nGetFenbetixSwitch(instance: Long): Boolean

    private external fun nSetDeBandingSwitch(instance: Long, value: Boolean)

    private external fun nGetDeBandingSwitch(instance: Long): Boolean
}
