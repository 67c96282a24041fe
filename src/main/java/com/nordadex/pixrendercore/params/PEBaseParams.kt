/*
 * Base for native-backed effect parameter wrappers. It holds the native object's handle in
 * nativeInstance and routes the shared settings, the detect-result requests and the lifecycle
 * calls through JNI functions that take that handle. Subclasses create the native object in their
 * own constructors, after this class has initialized. Assigning the handle also updates the mask
 * input and output. The handle is 0 until a subclass assigns it and becomes 0 again after
 * release() or finalize(), so property access in those windows passes 0 to native code.
 */
package com.nordadex.pixrendercore.params

import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCDRTypeEnum
import com.nordadex.pixrendercore.node.PEMaskInput
import com.nordadex.pixrendercore.node.PEMaskOutput

abstract class PEBaseParams {
    // the mask input and output share the native instance of the params
    var nativeInstance: Long = 0
        set(value) {
            field = value
            maskInput.nativeInstance = value
            maskOutput.nativeInstance = value
        }

    /**
     * Both objects are constructed once, with the handle current at this point (0), and are never
     * replaced. Only their nativeInstance is rewritten, by the setter above.
     */
    val maskInput = PEMaskInput(nativeInstance)
    val maskOutput = PEMaskOutput(nativeInstance)

    val isAttach: Boolean
        get() = nIsAttach(nativeInstance)

    val key: Long
        get() = nGetKey(nativeInstance)

    fun resetKey() {
        nResetKey(nativeInstance)
    }

    /**
     * The default withKey = true is declared only here. Overrides inherit it and cannot restate
     * it, so a no-argument call always copies with the key.
     */
    abstract fun deepCopy(withKey: Boolean = true): PEBaseParams

    /**
     * Open so that subclasses can extend it. The base version only forwards the handle to
     * nUpdateEffect.
     */
    open fun updateEffect() {
        nUpdateEffect(nativeInstance)
    }

    fun prepare(){
        nPrepare(nativeInstance)
    }

    var disable: Boolean
        get() = nGetDisable(nativeInstance)
        set(value) {
            nSetDisable(nativeInstance, value)
        }

    var renderCount: Int
        get() = nGetRenderCount(nativeInstance)
        set(value) {
            nSetRenderCount(nativeInstance, value)
        }

    var renderOrder: Int
        get() = nGetRenderOrder(nativeInstance)
        set(value) {
            nSetRenderOrder(nativeInstance, value)
        }

    var needCacheEffectFramebuffer: Boolean
        get() = nGetNeedCacheEffectFramebuffer(nativeInstance)
        set(value) {
            nSetNeedCacheEffectFramebuffer(nativeInstance, value)
        }

    var preProcessMode: Int
        get() = nGetPreProcessMode(nativeInstance)
        set(value) {
            nSetPreProcessMode(nativeInstance, value)
        }

    var postProcessMode: Int
        get() = nGetPostProcessMode(nativeInstance)
        set(value) {
            nSetPostProcessMode(nativeInstance, value)
        }

    var renderMode: Int
        get() = nGetRenderMode(nativeInstance)
        set(value) {
            nSetRenderMode(nativeInstance, value)
        }


    var dataType: String
        get() = nGetDataType(nativeInstance)
        set(value) {
            nSetDataType(nativeInstance, value)
        }

    var frameType: Int
        get() = nGetFrameType(nativeInstance)
        set(value) {
            nSetFrameType(nativeInstance, value)
        }

    var deviceType: Int
        get() = nGetDeviceType(nativeInstance)
        set(value) {
            nSetDeviceType(nativeInstance, value)
        }

    var modelPath: String
        get() = nGetModelPath(nativeInstance)
        set(value) {
            nSetModelPath(nativeInstance, value)
        }

    val lastEffectTextureId: Int
        get() = nGetLastEffectTextureId(nativeInstance)

    val lastEffectImage: VFCBaseImage
        get() = nGetLastEffectImage(nativeInstance)

    /**
     * The enum crosses JNI by ordinal, so the native side and VFCDRTypeEnum must agree on constant
     * order. Reordering the enum changes which result is queried.
     */
    fun isNeedDetectResult(type: VFCDRTypeEnum): Boolean {
        return nIsNeedDetectResult(nativeInstance, type.ordinal)
    }

    val needDetectResult: Array<VFCDRTypeEnum>
        get() = nGetNeedDetectResult(nativeInstance).map { VFCDRTypeEnum.values()[it] }.toTypedArray()

    var needFaceOutRect: Boolean
        get() = nGetIsNeedFaceOutRect(nativeInstance)
        set(value) {
            nSetIsNeedFaceOutRect(nativeInstance, value)
        }

    var faceId: Int
        get() = nGetFaceId(nativeInstance)
        set(value) {
            nSetFaceId(nativeInstance, value)
        }

    var bodyId: Int
        get() = nGetBodyId(nativeInstance)
        set(value) {
            nSetBodyId(nativeInstance, value)
        }

    /**
     * isNeed defaults to true, so setNeedDetectResult(type) sends true for that ordinal.
     * clearNeedDetectResult is the separate call covering the whole set.
     */
    fun setNeedDetectResult(detectResult:VFCDRTypeEnum,isNeed:Boolean = true){
        nSetNeedDetectResult(nativeInstance, detectResult.ordinal,isNeed)
    }

    fun clearNeedDetectResult() {
        nClearNeedDetectResult(nativeInstance)
    }

    /**
     * Frees the native object and zeroes the handle. Through the setter, this also zeroes the mask
     * input and output handles. A later release() or finalize() passes 0 to nFinalize.
     */
    fun release() {
        nFinalize(nativeInstance)
        nativeInstance = 0
    }

    /**
     * The JVM treats a no-argument finalize() as the object's finalizer, so this repeats the
     * teardown of release() when the wrapper is collected. If release() has already run, nFinalize
     * receives 0.
     */
    fun finalize() {
        nFinalize(nativeInstance)
        nativeInstance = 0
    }

    private external fun nPrepare(instance: Long)

    private external fun nIsAttach(instance: Long): Boolean

    private external fun nGetKey(instance: Long) : Long

    private external fun nResetKey(instance: Long)

    private external fun nGetDisable(instance: Long): Boolean

    private external fun nSetDisable(instance: Long, value: Boolean)

    private external fun nGetRenderCount(instance: Long): Int

    private external fun nSetRenderCount(instance: Long, value: Int)

    private external fun nGetRenderOrder(instance: Long): Int

    private external fun nSetRenderOrder(instance: Long, value: Int)

    private external fun nGetNeedCacheEffectFramebuffer(instance: Long): Boolean

    private external fun nSetNeedCacheEffectFramebuffer(instance: Long, value: Boolean)

    private external fun nGetPreProcessMode(instance: Long): Int

    private external fun nSetPreProcessMode(instance: Long, value: Int)

    private external fun nGetPostProcessMode(instance: Long): Int

    private external fun nSetPostProcessMode(instance: Long, value: Int)

    private external fun nSetRenderMode(instance: Long, value: Int)

    private external fun nGetRenderMode(instance: Long): Int

    private external fun nGetDataType(instance: Long): String

    private external fun nSetDataType(instance: Long, value: String)

    private external fun nGetFrameType(instance: Long): Int

    private external fun nSetFrameType(instance: Long, value: Int)

    private external fun nGetDeviceType(instance: Long): Int

    private external fun nSetDeviceType(instance: Long, value: Int)

    private external fun nGetModelPath(instance: Long): String

    private external fun nSetModelPath(instance: Long, value: String)

    private external fun nGetLastEffectTextureId(instance: Long): Int

    private external fun nGetLastEffectImage(instance: Long): VFCBaseImage

    private external fun nIsNeedDetectResult(instance: Long, detectResult: Int): Boolean

    private external fun nGetNeedDetectResult(instance: Long): IntArray

    private external fun nSetIsNeedFaceOutRect(instance: Long, value: Boolean)

    private external fun nGetIsNeedFaceOutRect(instance: Long): Boolean

    private external fun nSetFaceId(instance: Long, value: Int)

    private external fun nGetFaceId(instance: Long): Int

    private external fun nSetBodyId(instance: Long, value: Int)

    private external fun nGetBodyId(instance: Long): Int

    private external fun nSetNeedDetectResult(instance: Long, detectResult: Int, needDetectResult: Boolean)

    private external fun nClearNeedDetectResult(instance: Long)

    private external fun nFinalize(instance: Long)

    private external fun nUpdateEffect(instance: Long)
}
