/*
 * Wraps a native group parameter object and exposes several path strings, a selected face id and
 * two flags, each through a getter and setter that pass nativeInstance and the value straight to
 * an external function. Because every accessor reads the native object rather than a Kotlin field,
 * a getter returns a value set through the matching setter only as far as the native side keeps
 * it. deepCopy follows the same duplicate, wrap and release sequence as the other parameter
 * classes.
 */
package com.nordadex.pixrendercore.params

/**
 * It is responsible for VE filter and rte algorithm
 */
class PEVisualEffectParams : PEGroupParams {

    /**
     * These constructors are secondary and implicitly call the PEGroupParams no-argument
     * constructor before assigning nativeInstance.
     */
    internal constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    constructor() {
        nativeInstance = nCreate()
    }

    /**
     * Paths are passed as Kotlin Strings and converted by JNI, and no check on emptiness or
     * existence happens here.
     */
    fun setConfigPath(value: String) {
        nSetConfigPath(nativeInstance, value)
    }

    fun getConfigPath(): String {
        return nGetConfigPath(nativeInstance)
    }

    /**
     * The face id is an Int forwarded as is, and nothing in this class maps values to particular
     * faces.
     */
    fun setSelectFaceId(selectFaceId: Int) {
        nSetSelectFaceId(nativeInstance, selectFaceId)
    }

    fun getSelectFaceId(): Int {
        return nGetSelectFaceId(nativeInstance)
    }

    fun setLowDevice(isLowDevice: Boolean) {
        nSetIsLowDevice(nativeInstance, isLowDevice)
    }

    fun isLowDevice(): Boolean {
        return nGetIsLowDevice(nativeInstance)
    }

    fun setArPublicConfigPath(value: String) {
        nSetArPublicConfigPath(nativeInstance, value)
    }

    fun getArPublicConfigPath(): String {
        return nGetArPublicConfigPath(nativeInstance)
    }

    fun setArUseHumanMattingForce(arUseHumanMattingForce: Boolean) {
        nSetArUseHumanMattingForce(nativeInstance, arUseHumanMattingForce)
    }

    fun getArUseHumanMattingForce(): Boolean {
        return nGetArUseHumanMattingForce(nativeInstance)
    }

    /**
     * The name marks this path as relative, but no base directory is joined to it in this class.
     */
    fun setRteBundleRelativePath(value: String) {
        nSetRteBundleRelativePath(nativeInstance, value)
    }

    fun getRteBundleRelativePath(): String {
        return nGetRteBundleRelativePath(nativeInstance)
    }

    override fun deepCopy(withKey: Boolean): PEVisualEffectParams {
        val copyInstance = nDeepCopy(nativeInstance, withKey)
        // The new wrapper takes its own instance, so the temporary copy is released
        return PEVisualEffectParams(copyInstance).also {
            nRelease(copyInstance)
        }
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nSetConfigPath(instance: Long, path: String)
    private external fun nGetConfigPath(instance: Long): String
    private external fun nSetSelectFaceId(instance: Long, selectFaceId: Int)
    private external fun nGetSelectFaceId(instance: Long): Int
    private external fun nSetIsLowDevice(instance: Long, isLowDevice: Boolean)
    private external fun nGetIsLowDevice(instance: Long): Boolean
    private external fun nSetArPublicConfigPath(instance: Long, arPublicConfigPath: String)
    private external fun nGetArPublicConfigPath(instance: Long): String
    private external fun nSetArUseHumanMattingForce(instance: Long, arUseHumanMattingForce: Boolean)
    private external fun nGetArUseHumanMattingForce(instance: Long): Boolean
    private external fun nSetRteBundleRelativePath(instance: Long, rteBundleRelativePath: String)
    private external fun nGetRteBundleRelativePath(instance: Long): String

}
