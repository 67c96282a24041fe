/*
 * Wraps a native SVG parameter object through nativeInstance. Its transform values (rotate, scale,
 * width, height, centre) and a config path are stored only on the native side, so every getter
 * reads back from native. Both constructors create a native object. The handle-based one builds
 * from an existing handle, and deepCopy uses it on a temporary copy that it then releases.
 */
package com.nordadex.pixrendercore.params

class PEMonkSVGParams: PEBaseParams {
    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * The returned wrapper holds the handle nCreateWithInstance produced from the temporary copy,
     * not the temporary itself. That is why the temporary can be released before returning.
     */
    override fun deepCopy(withKey: Boolean): PEMonkSVGParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val res = PEMonkSVGParams(instance)
        nRelease(instance)
        return res
    }

    /**
     * Stores the result of nCreateWithInstance, not instance itself, so the caller still decides
     * what happens to instance.
     */
    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    var rotate: Float
        set(value) {
            nSetRotate(nativeInstance, value)
        }
        get() {
            return nGetRotate(nativeInstance)
        }

    var scale: Float
        set(value) {
            nSetScale(nativeInstance, value)
        }
        get() {
            return nGetScale(nativeInstance)
        }

    var width: Float
        set(value) {
            nSetWidth(nativeInstance, value)
        }
        get() {
            return nGetWidth(nativeInstance)
        }

    var height: Float
        set(value) {
            nSetHeight(nativeInstance, value)
        }
        get() {
            return nGetHeight(nativeInstance)
        }

    var centerX: Float
        set(value) {
            nSetCenterX(nativeInstance, value)
        }
        get() {
            return nGetCenterX(nativeInstance)
        }

    var centerY: Float
        set(value) {
            nSetCenterY(nativeInstance, value)
        }
        get() {
            return nGetCenterY(nativeInstance)
        }

    /**
     * This is a non-null String in both directions. The getter returns whatever string native
     * hands back.
     */
    var configPath: String
        set(value) {
            nSetConfigPath(nativeInstance, value)
        }
        get() {
            return nGetConfigPath(nativeInstance)
        }

    private external fun nSetRotate(instance: Long, rotate: Float)
    private external fun nSetScale(instance: Long, scale: Float)
    private external fun nSetWidth(instance: Long, width: Float)
    private external fun nSetHeight(instance: Long, height: Float)
    private external fun nSetCenterX(instance: Long, centerX: Float)
    private external fun nSetCenterY(instance: Long, centerY: Float)
    private external fun nSetConfigPath(instance: Long, configPath: String)

    private external fun nGetRotate(instance: Long): Float
    private external fun nGetScale(instance: Long): Float
    private external fun nGetWidth(instance: Long): Float
    private external fun nGetHeight(instance: Long): Float
    private external fun nGetCenterX(instance: Long): Float
    private external fun nGetCenterY(instance: Long): Float
    private external fun nGetConfigPath(instance: Long): String
}
