/*
 * Holds a native mask-output parameter object with three integer settings and a mask model child.
 * Each constructor sets nativeInstance first, then wraps the mask model handle that the native
 * object reports. The integer properties forward every access through JNI. deepCopy gives the copy
 * its own native object and, through the constructor, its own mask model wrapper.
 */
package com.nordadex.pixrendercore.params

import com.nordadex.pixrendercore.node.PEMaskModel

class PEMaskOutputParams : PEBaseParams {
    constructor() : super() {
        this.nativeInstance = nCreate()
        // The mask model is looked up from nativeInstance, so this must follow the assignment
        // above.
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    constructor(instance: Long) : super() {
        this.nativeInstance = nCreateWithInstance(instance)
        maskModel = PEMaskModel(nGetMaskModel(nativeInstance))
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nRelease(instance: Long)

    private external fun nSetBaseGray(instance: Long, value: Int)
    private external fun nGetBaseGray(instance: Long): Int
    private external fun nSetOcProcess(instance: Long, value: Int)
    private external fun nGetOcProcess(instance: Long): Int
    private external fun nSetPostProcess(instance: Long, value: Int)
    private external fun nGetPostProcess(instance: Long): Int
    private external fun nGetMaskModel(instance: Long): Long

    /**
     * Bound once at construction and never rebound, so it always wraps the child of the handle set
     * in the constructor.
     */
    val maskModel: PEMaskModel

    var baseGray: Int
        get() = nGetBaseGray(nativeInstance)
        set(value) { nSetBaseGray(nativeInstance, value) }
    var ocProcess: Int
        get() = nGetOcProcess(nativeInstance)
        set(value) { nSetOcProcess(nativeInstance, value) }
    var postProcess: Int
        get() = nGetPostProcess(nativeInstance)
        set(value) { nSetPostProcess(nativeInstance, value) }

    /**
     * The copy's maskModel comes from the copy's own handle, not from this object's. The temporary
     * clone handle is released once wrapped.
     */
    override fun deepCopy(withKey: Boolean): PEMaskOutputParams {
        val newInstance = nDeepCopy(this.nativeInstance, withKey)
        val newParams = PEMaskOutputParams(newInstance)
        nRelease(newInstance)
        return newParams
    }
}
