/*
 * Wraps a native filter-parameter object behind the nativeInstance handle, and every property
 * getter and setter forwards straight to a JNI call on that handle. Nothing is cached on the
 * Kotlin side, so each read reflects the current native state. An object either starts a fresh
 * native instance or is built from an existing handle, and deepCopy uses the second path to wrap a
 * native copy.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseSize

class PEFilterParams : PEBaseParams {
    constructor() {
        // Starts a new native instance, so every property holds whatever defaults the native side
        // assigns.
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        // The passed handle is not stored. The object keeps the handle returned by
        // nCreateWithInstance, and deepCopy depends on this because it releases the handle it
        // passes in.
        nativeInstance = nCreateWithInstance(instance)
    }

    //透明度
    var alpha: Float
        get() = nGetAlpha(nativeInstance)
        set(value) {
            nSetAlpha(nativeInstance, value)
        }

    //配置文件路径
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) {
            nSetConfigPath(nativeInstance, value)
        }

    //是否是预览模式
    var isPreviewMode: Boolean
        get() = nGetIsPreviewMode(nativeInstance)
        set(value) {
            nSetIsPreviewMode(nativeInstance, value)
        }

    //预览模式下的分辨率
    fun setPreviewResolution(resolution: VFCBaseSize) {
        // Only the size's native handle crosses JNI, and this class exposes no getter for the
        // preview resolution.
        nSetPreviewResolution(nativeInstance, resolution.nativeInstance)
    }

    //设置预处理模式
    var arPreProcessMode: Int
        get() = nGetArPreProcessMode(nativeInstance)
        set(value) {
            nSetArPreProcessMode(nativeInstance, value)
        }

    //设置后处理模式
    var arPostProcessMode: Int
        get() = nGetArPostProcessMode(nativeInstance)
        set(value) {
            nSetArPostProcessMode(nativeInstance, value)
        }

    //设置AR透明度
    var arAlpha: Float
        get() = nGetARAlpha(nativeInstance)
        set(value) {
            nSetARAlpha(nativeInstance, value)
        }

    //设置AR是否同步
    var arSync: Boolean
        get() = nGetARSync(nativeInstance)
        set(value) {
            nSetARSync(nativeInstance, value)
        }

    //AR滑杆类型
    var isNeedARSliderType: Int
        get() = nGetIsNeedARSliderType(nativeInstance)
        set(value) {
            nSetIsNeedARSliderType(nativeInstance, value)
        }

    override fun deepCopy(withKey: Boolean): PEFilterParams {
        // The withKey flag is passed unchanged to the native copy.
        val instance = nDeepCopy(nativeInstance, withKey)
        val target = PEFilterParams(instance)
        // The new wrapper already holds its own handle from nCreateWithInstance, so this
        // intermediate copy handle is released here instead of being kept.
        nRelease(instance)
        return target
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nGetAlpha(instance: Long): Float

    private external fun nGetConfigPath(instance: Long): String

    private external fun nGetIsPreviewMode(instance: Long): Boolean

    private external fun nGetIsNeedARSliderType(instance: Long): Int

    private external fun nGetArPreProcessMode(instance: Long): Int

    private external fun nGetArPostProcessMode(instance: Long): Int

    private external fun nGetARAlpha(instance: Long):Float

    private external fun nGetARSync(instance: Long): Boolean

    private external fun nRelease(instance: Long)

    private external fun nSetAlpha(instance: Long, alpha: Float)

    private external fun nSetConfigPath(instance: Long, value: String)

    private external fun nSetIsPreviewMode(instance: Long, value: Boolean)

    private external fun nSetIsNeedARSliderType(instance: Long, value: Int)

    private external fun nSetPreviewResolution(instance: Long, resolution: Long)

    private external fun nSetARAlpha(instance: Long, value: Float)

    private external fun nSetArPreProcessMode(instance: Long, value: Int)

    private external fun nSetArPostProcessMode(instance: Long, value: Int)

    private external fun nSetARSync(instance: Long, value: Boolean)
}
