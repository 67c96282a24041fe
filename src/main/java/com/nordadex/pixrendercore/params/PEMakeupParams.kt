package com.nordadex.pixrendercore.params

/**
 * Open, so subclasses share the makeup accessors. The final nativeInstance is the one created in
 * this class's constructor.
 */
open class PEMakeupParams : PEARParams {

    //region init

    constructor() : super(0) {
        // Runs after super(0), so this handle replaces the one the base constructor made, which is
        // released first, and all makeup calls use it.
        release()
        nativeInstance = nCreate()
    }

    /**
     * The base class also receives the source handle, and the handle it made is released and
     * replaced by the one from nCreateWithInstance.
     */
    constructor(instance: Long) : super(instance) {
        release()
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Nullable both ways. Null is passed through to native as is.
     */
    var packagePath: String?
        get() = nGetPackagePath(nativeInstance)
        set(value) = nSetPackagePath(nativeInstance, value)
    var packageAlpha: Float
        get() = nGetPackageAlpha(nativeInstance)
        set(value) = nSetPackageAlpha(nativeInstance, value)

    /**
     * 追加妆容
     */
    fun appendMakeup(makeupPartType: Int, path: String) {
        // Adds a makeup part of the given type from path without removing the package or other
        // parts.
        nAppendMakeup(nativeInstance, makeupPartType, path)
    }

    fun removePackage() {
        nRemovePackage(nativeInstance)
    }

    fun removeMakeup(makeupType: Int) {
        nRemoveMakeup(nativeInstance, makeupType)
    }

    fun setMakeupAlpha(makeupType: Int, alpha: Float) {
        nSetMakeupAlpha(nativeInstance, makeupType, alpha)
    }

    /**
     * Always returns a PEMakeupParams. A subclass that does not override this gets a copy of the
     * base type.
     */
    override fun deepCopy(withKey: Boolean): PEMakeupParams {
        val destParamInstance = nDeepCopy(nativeInstance, withKey)
        val destParam = PEMakeupParams(destParamInstance)
        nRelease(destParamInstance)
        return destParam
    }

    //endregion

    //region native

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nRelease(instance: Long)

    private external fun nDeepCopy(instance: Long, deepCopyKey: Boolean): Long
    private external fun nGetPackagePath(instance: Long): String?
    private external fun nSetPackagePath(instance: Long, packagePath: String?)
    private external fun nGetPackageAlpha(instance: Long): Float
    private external fun nSetPackageAlpha(instance: Long, alpha: Float)
    private external fun nAppendMakeup(
        instance: Long,
        makeupType: Int,
        path: String,
    )

    private external fun nRemovePackage(instance: Long)
    private external fun nRemoveMakeup(instance: Long, makeupType: Int)
    private external fun nSetMakeupAlpha(instance: Long, makeupType: Int, alpha: Float)

    //endregion
}
