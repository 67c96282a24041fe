/*
 * Exposes the native head scale parameter object as Kotlin properties. Each getter and setter
 * forwards directly to a native call on nativeInstance, and nothing is stored on the Kotlin side,
 * so every read reflects the current native state. The mask image is read-only. A copy is made
 * through nDeepCopy, wrapped by the instance constructor, and the intermediate handle is then
 * released.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage

class PEHeadScaleParams : PEBaseParams {

    var mode: Int
        get() = nGetMode(nativeInstance)
        set(value) {
            nSetMode(nativeInstance, value)
        }

    /**
     * No clamping happens here: the float goes to native code exactly as given, and the same holds
     * for every numeric property below.
     */
    var intensity: Float
        get() = nGetIntensity(nativeInstance)
        set(value) {
            nSetIntensity(nativeInstance, value)
        }

    /**
     * There is no setter, and each access calls into native code again rather than returning a
     * stored reference.
     */
    val effectMaskImage: VFCBaseImage
        get() = nGetEffectMaskImage(nativeInstance)

    /**
     * This flag and useFaceHeadScaleResult below are separate native values. Setting one does
     * nothing to the other on this side.
     */
    var updateFaceHeadScaleResult: Boolean
        get() = nGetUpdateFaceHeadScaleResult(nativeInstance)
        set(value) {
            nSetUpdateFaceHeadScaleResult(nativeInstance, value)
        }

    var useFaceHeadScaleResult: Boolean
        get() = nGetUseFaceHeadScaleResult(nativeInstance)
        set(value) {
            nSetUseFaceHeadScaleResult(nativeInstance, value)
        }

    var headScaleAlpha: Float
        get() = nGetHeadScaleAlpha(nativeInstance)
        set(value) {
            nSetHeadScaleAlpha(nativeInstance, value)
        }

    var isMiniFaceLimit: Int
        get() = nGetIsMiniFaceLimit(nativeInstance)
        set(value) {
            nSetIsMiniFaceLimit(nativeInstance, value)
        }

    var isGradualChange: Boolean
        get() = nGetIsGradualChange(nativeInstance)
        set(value) {
            nSetIsGradualChange(nativeInstance, value)
        }

    var isNeedFixFaceID: Boolean
        get() = nGetIsNeedFixFaceID(nativeInstance)
        set(value) {
            nSetIsNeedFixFaceID(nativeInstance, value)
        }

    var groupParaWeight: Float
        get() = nGetGroupParaWeight(nativeInstance)
        set(value) {
            nSetGroupParaWeight(nativeInstance, value)
        }

    /**
     * groupfieMode and groupParaWeight are plain native-backed values. The wrapper applies no
     * range check, so any Int or Float is passed through as given.
     */
    var groupfieMode: Int
        get() = nGetGroupfieMode(nativeInstance)
        set(value) {
            nSetGroupfieMode(nativeInstance, value)
        }


    /**
     * The two constructors are the only places in this class where nativeInstance is assigned.
     */
    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Order matters here: the new wrapper is built from the copied handle before that handle is
     * released. nRelease is reached through the original object because it is a private member.
     * The argument, not the receiver, decides which handle is released.
     */
    override fun deepCopy(withKey: Boolean): PEHeadScaleParams {
        val instance = nDeepCopy(nativeInstance, withKey)
        return PEHeadScaleParams(instance).apply {
            this@PEHeadScaleParams.nRelease(instance)
        }
    }

    private external fun nCreate(): Long

    private external fun nCreateWithInstance(instance: Long): Long

    private external fun nDeepCopy(instance: Long, withKey: Boolean): Long

    private external fun nRelease(instance: Long)

    private external fun nGetMode(instance: Long): Int

    private external fun nSetMode(instance: Long, value: Int)

    private external fun nGetIntensity(instance: Long): Float

    private external fun nSetIntensity(instance: Long, value: Float)

    private external fun nGetEffectMaskImage(instance: Long): VFCBaseImage

    private external fun nGetUpdateFaceHeadScaleResult(instance: Long): Boolean

    private external fun nSetUpdateFaceHeadScaleResult(instance: Long, value: Boolean)

    private external fun nGetUseFaceHeadScaleResult(instance: Long): Boolean

    private external fun nSetUseFaceHeadScaleResult(instance: Long, value: Boolean)

    private external fun nGetHeadScaleAlpha(instance: Long): Float

    private external fun nSetHeadScaleAlpha(instance: Long, value: Float)

    private external fun nGetIsMiniFaceLimit(instance: Long): Int

    private external fun nSetIsMiniFaceLimit(instance: Long, value: Int)

    private external fun nGetIsGradualChange(instance: Long): Boolean

    private external fun nSetIsGradualChange(instance: Long, value: Boolean)

    private external fun nGetIsNeedFixFaceID(instance: Long): Boolean

    private external fun nSetIsNeedFixFaceID(instance: Long, value: Boolean)

    private external fun nGetGroupParaWeight(instance: Long): Float

    private external fun nSetGroupParaWeight(instance: Long, value: Float)

    private external fun nGetGroupfieMode(instance: Long): Int

    private external fun nSetGroupfieMode(instance: Long, value: Int)
}
