/*
 * Holds three string paths in a native parameter object reached through a Long handle; every
 * property read and write goes straight to JNI, with no Kotlin-side copy.
 */
package com.nordadex.pixrendercore.params

class PEMCPParams : PEBaseParams {

    //region init

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Each read asks the native object again, so a value set elsewhere on the same handle is seen
     * at once.
     */
    var configPath: String
        get() = nGetConfigPath(nativeInstance)
        set(value) = nSetConfigPath(nativeInstance, value)

    var arPublicConfigPath: String
        get() = nGetArPublicConfigPath(nativeInstance)
        set(value) = nSetArPublicConfigPath(nativeInstance, value)

    var rteBundleRelativePath: String
        get() = nGetRteBundleRelativePath(nativeInstance)
        set(value) = nSetRteBundleRelativePath(nativeInstance, value)

    //endregion

    override fun deepCopy(withKey: Boolean): PEMCPParams {
        // The new object keeps its own handle from nCreateWithInstance, which lets this
        // intermediate handle be released before returning.
        val destParamInstance = nDeepCopy(nativeInstance, withKey)
        val destParam = PEMCPParams(destParamInstance)
        nRelease(destParamInstance)
        return destParam
    }

    //region native

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nDeepCopy(instance: Long, deepCopyKey: Boolean): Long

    private external fun nGetConfigPath(instance: Long): String
    private external fun nSetConfigPath(instance: Long, configPath: String)

    private external fun nGetArPublicConfigPath(instance: Long): String
    private external fun nSetArPublicConfigPath(instance: Long, arPublicConfigPath: String)

    private external fun nGetRteBundleRelativePath(instance: Long): String
    private external fun nSetRteBundleRelativePath(instance: Long, rteBundleRelativePath: String)
    //endregion
}
