/*
 * Shared base for the dense-hair params classes, wrapping a native object through the inherited
 * nativeInstance handle. Degree and the two model paths are read and written directly through JNI.
 * Getters pull a pre-processed image and mask out of native, and the setAfter methods push images,
 * a mask and an RGB color back into it. prepareImage reports a native Boolean. Validity can be
 * overridden from Kotlin with setValid.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

abstract class PEDenseHairBaseParams : PEBaseParams {

    /**
     * Subclass secondary constructors call no super constructor explicitly, so each of them
     * reaches this no-argument one and its nCreate.
     */
    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }


    var degree: Float
        get() = nGetDegree(nativeInstance)
        set(value) {
            nSetDegree(nativeInstance, value)
        }

    var detectModelPath: String
        get() = nGetDetectModelPath(nativeInstance)
        set(value) {
            nSetDetectModelPath(nativeInstance, value)
        }

    var postModelPath: String
        get() = nGetPostModelPath(nativeInstance)
        set(value) {
            nSetPostModelPath(nativeInstance, value)
        }

    val preProcessImage: VFCBaseImage
        get() = nGetPreProcessImage(nativeInstance)

    val preProcessMask: VFCBaseImage
        get() = nGetPreProcessMask(nativeInstance)

    /**
     * Read only once isValidSet is true.
     */
    private var isValid: Boolean = false

    /**
     * Becomes true on the first setValid call and is never reset, so from then on isValid()
     * ignores native state.
     */
    private var isValidSet: Boolean = false

    /**
     * The answer comes from setValid once called, else from native state through nGetIsValid.
     */
    fun isValid(): Boolean {
        return if (isValidSet) isValid else nGetIsValid(nativeInstance)
    }

    fun setValid(isValid: Boolean) {
        this.isValid = isValid
        this.isValidSet = true
    }

    /**
     * A null image is ignored, and needRelease then has no effect. Otherwise the release follows
     * the native call, so the handle is read while the image is still alive.
     */
    fun setAfterProcessImage(image: VFCBaseImage?, needRelease: Boolean) {
        if (image != null) {
            nSetAfterProcessImage(nativeInstance, image.nativeInstance)
            if (needRelease) {
                image.release()
            }
        }
    }

    fun setAfterProcessMask(mask: VFCBaseImage?, needRelease: Boolean) {
        if (mask != null) {
            nSetAfterProcessMask(nativeInstance, mask.nativeInstance)
            if (needRelease) {
                mask.release()
            }
        }
    }

    /**
     * The channel values go to native unchecked, with no range enforced here.
     */
    fun setAfterColor(red: Int, green: Int, blue: Int) {
        nSetAfterColor(nativeInstance, red, green, blue)
    }

    fun prepareImage(): Boolean {
        return nPrepareImage(nativeInstance)
    }

    abstract override fun deepCopy(withKey: Boolean) : PEDenseHairBaseParams

    // ====================================================================================
    // native 方法区
    // ====================================================================================

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long
    private external fun nGetDegree(instance: Long): Float
    private external fun nSetDegree(instance: Long, degree: Float)

    private external fun nGetDetectModelPath(instance: Long): String
    private external fun nSetDetectModelPath(instance: Long, path: String)

    private external fun nGetPostModelPath(instance: Long): String
    private external fun nSetPostModelPath(instance: Long, path: String)

    private external fun nGetPreProcessImage(instance: Long): VFCBaseImage

    private external fun nGetPreProcessMask(instance: Long): VFCBaseImage

    private external fun nGetIsValid(instance: Long): Boolean

    private external fun nSetAfterProcessImage(instance: Long, imageInstance: Long)

    private external fun nSetAfterProcessMask(instance: Long, instance2: Long)

    private external fun nSetAfterColor(instance: Long, r: Int, g: Int, b: Int)

    private external fun nPrepareImage(instance: Long): Boolean

}
