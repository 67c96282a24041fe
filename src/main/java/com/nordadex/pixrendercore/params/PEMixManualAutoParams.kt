/*
 * Holds a native object that mixes an automatic and a manual effect, with a mask blur radius and a
 * progress value. The two effect params are stored in Kotlin fields and also handed to the native
 * side by handle. The Float settings are read and written through JNI on each access.
 */
package com.nordadex.pixrendercore.params

class PEMixManualAutoParams : PEBaseParams {
    constructor() : super() {
        this.nativeInstance = nCreate()
    }

    constructor(instance: Long) : super() {
        this.nativeInstance = nCreateWithInstance(instance)
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    private external fun nSetAutoEffectParams(instance: Long, value: Long)
    private external fun nSetManualEffectParams(instance: Long, value: Long)
    private external fun nSetMaskBlurRadius(instance: Long, value: Float)
    private external fun nGetMaskBlurRadius(instance: Long): Float
    private external fun nSetProgress(instance: Long, value: Float)
    private external fun nGetProgress(instance: Long): Float

    /**
     * The getter returns the Kotlin reference kept in the field, not anything read back from
     * native. Null is sent as a zero handle, and the field is updated before the native call.
     */
    var autoEffectParams: PEBaseParams? = null
        set(value) {
            field = value
            if (value == null) {
                nSetAutoEffectParams(this.nativeInstance, 0)
            } else {
                nSetAutoEffectParams(this.nativeInstance, value.nativeInstance)
            }
        }

    var manualEffectParams: PEBaseParams? = null
        set(value) {
            field = value
            if (value == null) {
                nSetManualEffectParams(this.nativeInstance, 0)
            } else {
                nSetManualEffectParams(this.nativeInstance, value.nativeInstance)
            }
        }

    var maskBlurRadius: Float
        get() = nGetMaskBlurRadius(nativeInstance)
        set(value) { nSetMaskBlurRadius(nativeInstance, value) }
    var progress: Float
        get() = nGetProgress(nativeInstance)
        set(value) { nSetProgress(nativeInstance, value) }

    /**
     * The copy starts with both effect-params properties null, because its constructor never runs
     * their setters, even when the native clone carries them.
     */
    override fun deepCopy(withKey: Boolean): PEMixManualAutoParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEMixManualAutoParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
