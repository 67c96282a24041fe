/*
 * Extends the base detection settings with face-specific ones that use the same nativeInstance
 * handle, so one native object carries both sets. Each property is a pass-through: the getter
 * calls its nGet function and the setter its nSet function with the handle and the value, with no
 * checks, conversion or caching in Kotlin. Int and Float values cross unchanged, and nothing here
 * enforces an order in which properties are set. Because the class is open, subclasses inherit
 * these properties and the same handle.
 */
package com.nordadex.pixrendercore.options

/**
 * Adds no constructor or state of its own; a new instance starts with the base class's
 * nativeInstance of 0, so properties go through handle 0 until it is set.
 */
open class PEFaceDetectOption: PEBaseDetectOption() {

    /**
     * Forwarded as a raw Int with no lower or upper bound, so 0 or negative counts reach the
     * native setter unchanged.
     */
    var maxDetectFaceCount: Int
        get() = nGetMaxDetectFaceCount(nativeInstance)
        set(value) {
            nSetMaxDetectFaceCount(nativeInstance, value)
        }

    /**
     * Float passed straight through; NaN or infinite values are not filtered before the native
     * call.
     */
    var minimalFace: Float
        get() = nGetMinimalFace(nativeInstance)
        set(value) {
            nSetMinimalFace(nativeInstance, value)
        }

    var fdInterval: Int
        get() = nGetFdInterval(nativeInstance)
        set(value) {
            nSetFdInterval(nativeInstance, value)
        }

    /**
     * The sync-prefixed properties use their own native getters and setters; this class never
     * copies fdInterval into syncFdInterval or minimalFace into syncMinimalFace.
     */
    var syncFdInterval: Int
        get() = nGetSyncFdInterval(nativeInstance)
        set(value) {
            nSetSyncFdInterval(nativeInstance, value)
        }

    var syncMinimalFace: Float
        get() = nGetSyncMinimalFace(nativeInstance)
        set(value) {
            nSetSyncMinimalFace(nativeInstance, value)
        }

    /**
     * smoothWeight and killThreshold are Floats sent without range checks, so any value, including
     * a negative one, reaches the native setter.
     */
    var smoothWeight: Float
        get() = nGetSmoothWeight(nativeInstance)
        set(value) {
            nSetSmoothWeight(nativeInstance, value)
        }

    var killThreshold: Float
        get() = nGetKillThreshold(nativeInstance)
        set(value) {
            nSetKillThreshold(nativeInstance, value)
        }

    /**
     * Kept apart from fdInterval in Kotlin; setting one does not change the other here.
     */
    var frInterval: Int
        get() = nGetFrInterval(nativeInstance)
        set(value) {
            nSetFrInterval(nativeInstance, value)
        }

    /**
     * A plain Int rather than an enum, so valid codes are defined only on the native side and
     * nothing here rejects an unknown one.
     */
    var filterMode: Int
        get() = nGetFilterMode(nativeInstance)
        set(value) {
            nSetFilterMode(nativeInstance, value)
        }

    var minFrNorm: Float
        get() = nGetMinFrNorm(nativeInstance)
        set(value) {
            nSetMinFrNorm(nativeInstance, value)
        }

    /**
     * enableAsyncFr and enableAsyncFd are separate flags with separate native calls; toggling one
     * leaves the other as the native object holds it.
     */
    var enableAsyncFr: Boolean
        get() = nGetEnableAsyncFr(nativeInstance)
        set(value) {
            nSetEnableAsyncFr(nativeInstance, value)
        }

    var enableAsyncFd: Boolean
        get() = nGetEnableAsyncFd(nativeInstance)
        set(value) {
            nSetEnableAsyncFd(nativeInstance, value)
        }

    /**
     * The four enableGen normal and tangent flags, enableGenCoef and enableGenMesh each go through
     * their own native pair; no dependency between them is enforced in Kotlin.
     */
    var enableGenFaceNormal: Boolean
        get() = nGetEnableGenFaceNormal(nativeInstance)
        set(value) {
            nSetEnableGenFaceNormal(nativeInstance, value)
        }

    var enableGenVerticeNormal: Boolean
        get() = nGetEnableGenVerticeNormal(nativeInstance)
        set(value) {
            nSetEnableGenVerticeNormal(nativeInstance, value)
        }

    var enableGenFaceTangent: Boolean
        get() = nGetEnableGenFaceTangent(nativeInstance)
        set(value) {
            nSetEnableGenFaceTangent(nativeInstance, value)
        }

    var enableGenVerticeTangent: Boolean
        get() = nGetEnableGenVerticeTangent(nativeInstance)
        set(value) {
            nSetEnableGenVerticeTangent(nativeInstance, value)
        }

    var enableGenCoef: Boolean
        get() = nGetEnableGenCoef(nativeInstance)
        set(value) {
            nSetEnableGenCoef(nativeInstance, value)
        }

    var enableGenMesh: Boolean
        get() = nGetEnableGenMesh(nativeInstance)
        set(value) {
            nSetEnableGenMesh(nativeInstance, value)
        }

    /**
     * Forwarded as is; setting the value it already has still makes a native call.
     */
    var enableFrFilterReset: Boolean
        get() = nGetEnableFrFilterReset(nativeInstance)
        set(value) {
            nSetEnableFrFilterReset(nativeInstance, value)
        }

    /**
     * face3dfaModelType, faceParseMaskType and faceAgeType are raw Int codes like filterMode,
     * forwarded without validation.
     */
    var face3dfaModelType: Int
        get() = nGetFace3dfaModelType(nativeInstance)
        set(value) {
            nSetFace3dfaModelType(nativeInstance, value)
        }

    var eyeCloseThreshold: Float
        get() = nGetEyeCloseThreshold(nativeInstance)
        set(value) {
            nSetEyeCloseThreshold(nativeInstance, value)
        }

    var faceDetectUseOptimizeParsing: Boolean
        get() = nGetFaceDetectUseOptimizeParsing(nativeInstance)
        set(value) {
            nSetFaceDetectUseOptimizeParsing(nativeInstance, value)
        }

    var faceDetectUseDL3D: Boolean
        get() = nGetFaceDetectUseDL3D(nativeInstance)
        set(value) {
            nSetFaceDetectUseDL3D(nativeInstance, value)
        }

    var faceParseMaskType: Int
        get() = nGetFaceParseMaskType(nativeInstance)
        set(value) {
            nSetFaceParseMaskType(nativeInstance, value)
        }

    /**
     * The property name is plural but it calls nGetFaceRefinedEye and nSetFaceRefinedEye; the
     * native symbols follow those function names, so renaming the property leaves the binding
     * intact while renaming those functions breaks it.
     */
    var faceRefinedEyes: Boolean
        get() = nGetFaceRefinedEye(nativeInstance)
        set(value) {
            nSetFaceRefinedEye(nativeInstance, value)
        }

    var faceRefinedMouth: Boolean
        get() = nGetFaceRefinedMouth(nativeInstance)
        set(value) {
            nSetFaceRefinedMouth(nativeInstance, value)
        }

    var faceDetectUsePart: Boolean
        get() = nGetFaceDetectUsePart(nativeInstance)
        set(value) {
            nSetFaceDetectUsePart(nativeInstance, value)
        }

    var enableExportHalfParsing: Boolean
        get() = nGetEnableExportHalfParsing(nativeInstance)
        set(value) {
            nSetEnableExportHalfParsing(nativeInstance, value)
        }

    /**
     * enableMouthRegionMask and enableKeyFrameMouthMask are separate native flags; this class sets
     * neither from the other.
     */
    var enableMouthRegionMask: Boolean
        get() = nGetEnableMouthRegionMask(nativeInstance)
        set(value) {
            nSetEnableMouthRegionMask(nativeInstance, value)
        }

    var enableKeyFrameMouthMask: Boolean
        get() = nGetEnableKeyFrameMouthMask(nativeInstance)
        set(value) {
            nSetEnableKeyFrameMouthMask(nativeInstance, value)
        }

    var enableEmotion: Boolean
        get() = nGetEnableEmotion(nativeInstance)
        set(value) {
            nSetEnableEmotion(nativeInstance, value)
        }

    /**
     * Every read crosses into native code, so reading a flag once per frame costs a native call
     * each time; a set is not remembered in Kotlin, and a later get returns whatever the native
     * object holds.
     */
    var enableTimer: Boolean
        get() = nGetEnableTimer(nativeInstance)
        set(value) {
            nSetEnableTimer(nativeInstance, value)
        }

    var enableFaceMaskSmooth: Boolean
        get() = nGetEnableFaceMaskSmooth(nativeInstance)
        set(value) {
            nSetEnableFaceMaskSmooth(nativeInstance, value)
        }

    var enableFaceLight: Boolean
        get() = nGetEnableFaceLight(nativeInstance)
        set(value) {
            nSetEnableFaceLight(nativeInstance, value)
        }

    var faceAgeType: Int
        get() = nGetFaceAgeType(nativeInstance)
        set(value) {
            nSetFaceAgeType(nativeInstance, value)
        }

    var enableSwitchRefineDetect: Boolean
        get() = nGetEnableSwitchRefineDetect(nativeInstance)
        set(value) {
            nSetEnableSwitchRefineDetect(nativeInstance, value)
        }

    /**
     * The order of these declarations differs from the property order, which does not matter,
     * because each external function is matched to native code by class, name and signature; being
     * private, they are reachable only through this class's properties, not from subclasses.
     */
    private external fun nGetMaxDetectFaceCount(nativeInstance: Long): Int

    private external fun nSetMaxDetectFaceCount(nativeInstance: Long, value: Int)

    private external fun nGetMinimalFace(nativeInstance: Long): Float

    private external fun nSetMinimalFace(nativeInstance: Long, value: Float)

    private external fun nGetFdInterval(nativeInstance: Long): Int

    private external fun nSetFdInterval(nativeInstance: Long, value: Int)

    private external fun nGetSyncFdInterval(nativeInstance: Long): Int

    private external fun nSetSyncFdInterval(nativeInstance: Long, value: Int)

    private external fun nGetSyncMinimalFace(nativeInstance: Long): Float

    private external fun nSetSyncMinimalFace(nativeInstance: Long, value: Float)

    private external fun nGetSmoothWeight(nativeInstance: Long): Float

    private external fun nSetSmoothWeight(nativeInstance: Long, value: Float)

    private external fun nGetKillThreshold(nativeInstance: Long): Float

    private external fun nSetKillThreshold(nativeInstance: Long, value: Float)

    private external fun nGetFrInterval(nativeInstance: Long): Int

    private external fun nSetFrInterval(nativeInstance: Long, value: Int)

    private external fun nGetFilterMode(nativeInstance: Long): Int

    private external fun nSetFilterMode(nativeInstance: Long, value: Int)

    private external fun nGetMinFrNorm(nativeInstance: Long): Float

    private external fun nSetMinFrNorm(nativeInstance: Long, value: Float)

    private external fun nGetEnableAsyncFr(nativeInstance: Long): Boolean

    private external fun nSetEnableAsyncFr(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableAsyncFd(nativeInstance: Long): Boolean

    private external fun nSetEnableAsyncFd(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableGenFaceNormal(nativeInstance: Long): Boolean

    private external fun nSetEnableGenFaceNormal(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableGenVerticeNormal(nativeInstance: Long): Boolean

    private external fun nSetEnableGenVerticeNormal(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableGenFaceTangent(nativeInstance: Long): Boolean

    private external fun nSetEnableGenFaceTangent(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableGenVerticeTangent(nativeInstance: Long): Boolean

    private external fun nSetEnableGenVerticeTangent(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableGenCoef(nativeInstance: Long): Boolean

    private external fun nSetEnableGenCoef(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableGenMesh(nativeInstance: Long): Boolean

    private external fun nSetEnableGenMesh(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableFrFilterReset(nativeInstance: Long): Boolean

    private external fun nSetEnableFrFilterReset(nativeInstance: Long, value: Boolean)

    private external fun nGetFace3dfaModelType(nativeInstance: Long): Int

    private external fun nSetFace3dfaModelType(nativeInstance: Long, value: Int)

    private external fun nGetEyeCloseThreshold(nativeInstance: Long): Float

    private external fun nSetEyeCloseThreshold(nativeInstance: Long, value: Float)

    private external fun nGetFaceDetectUseOptimizeParsing(nativeInstance: Long): Boolean

    private external fun nSetFaceDetectUseOptimizeParsing(nativeInstance: Long, value: Boolean)

    private external fun nGetFaceDetectUseDL3D(nativeInstance: Long): Boolean

    private external fun nSetFaceDetectUseDL3D(nativeInstance: Long, value: Boolean)

    private external fun nGetFaceParseMaskType(nativeInstance: Long): Int

    private external fun nSetFaceParseMaskType(nativeInstance: Long, value: Int)

    private external fun nGetFaceRefinedEye(nativeInstance: Long): Boolean

    private external fun nSetFaceRefinedEye(nativeInstance: Long, value: Boolean)

    private external fun nGetFaceRefinedMouth(nativeInstance: Long): Boolean

    private external fun nSetFaceRefinedMouth(nativeInstance: Long, value: Boolean)

    private external fun nGetFaceDetectUsePart(nativeInstance: Long): Boolean

    private external fun nSetFaceDetectUsePart(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableFaceMaskSmooth(nativeInstance: Long): Boolean

    private external fun nSetEnableFaceMaskSmooth(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableFaceLight(nativeInstance: Long): Boolean

    private external fun nSetEnableFaceLight(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableTimer(nativeInstance: Long): Boolean

    private external fun nSetEnableTimer(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableExportHalfParsing(nativeInstance: Long): Boolean

    private external fun nSetEnableExportHalfParsing(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableMouthRegionMask(nativeInstance: Long): Boolean

    private external fun nSetEnableMouthRegionMask(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableKeyFrameMouthMask(nativeInstance: Long): Boolean

    private external fun nSetEnableKeyFrameMouthMask(nativeInstance: Long, value: Boolean)

    private external fun nGetEnableEmotion(nativeInstance: Long): Boolean

    private external fun nSetEnableEmotion(nativeInstance: Long, value: Boolean)

    private external fun nGetFaceAgeType(nativeInstance: Long): Int

    private external fun nSetFaceAgeType(nativeInstance: Long, value: Int)

    /**
     * Like every native pair here it takes the handle as an argument instead of reading
     * nativeInstance itself, so each call uses the handle value at the moment of the property
     * access.
     */
    private external fun nGetEnableSwitchRefineDetect(nativeInstance: Long): Boolean

    private external fun nSetEnableSwitchRefineDetect(nativeInstance: Long, value: Boolean)
}
