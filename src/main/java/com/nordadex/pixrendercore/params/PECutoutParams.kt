/*
 * Wraps a native cutout parameter object. The mask path, the alpha-channel flag and the update
 * flag are read and written straight through JNI. The nested mask parameters are set by handing
 * over another params object's native handle. Construction and deepCopy follow the same
 * create-or-rebuild-from-handle pattern as the other params classes.
 */
package com.nordadex.pixrendercore.params

class PECutoutParams : PEBaseParams {

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    var maskPath: String
        get() = nGetMaskPath(nativeInstance)
        set(value) = nSetMaskPath(nativeInstance, value)

    var maskUseAlphaChannel: Boolean
        get() = nGetMaskUseAlphaChannel(nativeInstance)
        set(value) = nSetMaskUseAlphaChannel(nativeInstance, value)

    var needUpdateMask: Boolean
        get() = nGetNeedUpdateMask(nativeInstance)
        set(value) = nSetNeedUpdateMask(nativeInstance, value)

    /**
     * The getter returns only the Kotlin-side field, which starts as null even when this object
     * was built from an existing handle. The setter stores the object, which keeps it reachable as
     * long as this one is, and passes its handle to native, or 0L for null.
     */
    var maskParams: PEBaseParams? = null
        set(value) {
            field = value
            if(value == null) {
                nSetMaskParams(nativeInstance, 0L)
            } else {
                nSetMaskParams(nativeInstance, value.nativeInstance)
            }
        }

    override fun deepCopy(withKey: Boolean): PECutoutParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        val newParams = PECutoutParams(instance)
        nRelease(instance)
        return newParams
    }

    // ====================================================================================
    // native 方法区
    // ====================================================================================


    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(instance: Long)
    private external fun nSetNeedUpdateMask(instance: Long, value : Boolean)
    private external fun nSetMaskParams(instance: Long, value: Long)
    private external fun nSetMaskPath(instance: Long, value : String)
    private external fun nGetMaskPath(instance: Long): String
    private external fun nSetMaskUseAlphaChannel(instance: Long, value : Boolean)
    private external fun nGetMaskUseAlphaChannel(instance: Long): Boolean
    private external fun nGetNeedUpdateMask(instance: Long): Boolean

}
