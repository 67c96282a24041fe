/*
 * Replaces the native handle that the PEMakeupParams base constructor creates with one from this
 * class's own native constructors, so the inherited API runs against a makeup-plus native object.
 * deepCopy builds its result through the same constructors.
 */
package com.nordadex.pixrendercore.params

class PEMakeupPlusParams : PEMakeupParams {
    constructor() : super() {
        // The base constructor's handle is released before this one replaces it.
        release()
        this.nativeInstance = nCreate()
    }

    constructor(instance: Long) : super() {
        // release() has to run before the assignment, or it would free the handle just created.
        release()
        this.nativeInstance = nCreateWithInstance(instance)
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    override fun deepCopy(withKey: Boolean): PEMakeupPlusParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEMakeupPlusParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
