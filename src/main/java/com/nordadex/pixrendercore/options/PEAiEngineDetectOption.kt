/*
 * Holds AI engine detection settings in a native options object and exposes them to Kotlin as
 * properties that forward each read and write through JNI on the inherited nativeInstance handle.
 * The handle is obtained at construction, either fresh from nCreate or from nCreateWithInstance
 * given an existing handle. It is freed by release, which finalize also calls. Most properties
 * pass Int, Float or Boolean values unchanged, while segPreMask and segPoints convert between Long
 * handles and VFCBaseImage or VFCBasePoint3f wrappers. Model paths are set and removed per string
 * key.
 */
package com.nordadex.pixrendercore.options

import com.renvozo.visualfunctions.VFCBaseImage
import com.renvozo.visualfunctions.VFCBasePoint3f

/**
 * Extends PEFaceDetectOption, whose nativeInstance field this class assigns and clears; every
 * accessor below reads that field at call time.
 */
class PEAiEngineDetectOption : PEFaceDetectOption {
    private var segPointsBacking: List<VFCBasePoint3f> = ArrayList()

    /**
     * Creates a native object from the given handle. The Long returned by nCreateWithInstance, not
     * the argument, becomes nativeInstance and is what release later frees.
     */
    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    /**
     * Runs after the base constructor, so the handle from nCreate replaces whatever value
     * nativeInstance held at that point.
     */
    constructor() : super() {
        nativeInstance = nCreate()
    }

    fun release() {
        // The 0 check plus the reset to 0 make repeat calls harmless: a second explicit release,
        // or finalize after an explicit release, does not free the same handle twice. Accessors do
        // not check for 0, so after release they pass 0 as the handle.
        if (nativeInstance != 0L) {
            nRelease(nativeInstance)
            nativeInstance = 0L
        }
    }

    /**
     * Only the key is sent, so it must match the string that was used with setSingleModelPath for
     * that entry.
     */
    fun removeSingleModelPath(key: String) {
        nRemoveSingleAiEngineModelPath(nativeInstance,key)
    }

    /**
     * Keys here are free-form strings, unlike PEAiLabDetectOption, which maps its keys to enum
     * ordinals.
     */
    fun setSingleModelPath(key: String, path: String) {
        nSetSingleAiEngineModelPath(nativeInstance,key,path)
    }
    /**
     * The body-in-one settings below are Int codes and flags passed straight through, with no
     * validation in Kotlin.
     */
    var bodyInOneNeckModelType: Int
        get() = nGetBodyInOneNeckModelType(nativeInstance)
        set(`val`) {
            nSetBodyInOneNeckModelType(nativeInstance,`val`)
        }

    var bodyInOnePoseModelType: Int
        get() = nGetBodyInOnePoseModelType(nativeInstance)
        set(`val`) {
            nSetBodyInOnePoseModelType(nativeInstance,`val`)
        }

    var bodyInOnePoseModelMode: Int
        get() = nGetBodyInOnePoseModelMode(nativeInstance)
        set(`val`) {
            nSetBodyInOnePoseModelMode(nativeInstance,`val`)
        }

    var bodyInOneBreastModelType: Int
        get() = nGetBodyInOneBreastModelType(nativeInstance)
        set(`val`) {
            nSetBodyInOneBreastModelType(nativeInstance,`val`)
        }

    var bodyInOneMultiScaleInference: Boolean
        get() = nGetBodyInOneMultiScaleInference(nativeInstance)
        set(`val`) {
            nSetBodyInOneMultiScaleInference(nativeInstance,`val`)
        }

    var bodyInOneModelMode: Int
        get() = nGetBodyInOneModelMode(nativeInstance)
        set(`val`) {
            nSetBodyInOneModelMode(nativeInstance,`val`)
        }

    /**
     * The teeth thresholds are two independent Floats, and nothing in Kotlin enforces any ordering
     * between the up and down values.
     */
    var teethUpThreshold: Float
        get() = nGetTeethUpThreshold(nativeInstance)
        set(`val`) {
            nSetTeethUpThreshold(nativeInstance,`val`)
        }

    var teethDownThreshold: Float
        get() = nGetTeethDownThreshold(nativeInstance)
        set(`val`) {
            nSetTeethDownThreshold(nativeInstance,`val`)
        }

    var resizeMaskToOri: Boolean
        get() = nGetResizeMaskToOri(nativeInstance)
        set(`val`) {
            nSetResizeMaskToOri(nativeInstance,`val`)
        }

    /**
     * Each read wraps the Long from nGetSegPreMask in a new VFCBaseImage. A write sends only the
     * image's nativeInstance handle, so the VFCBaseImage object itself is not kept by this
     * property.
     */
    var segPreMask: VFCBaseImage
        get() = VFCBaseImage(nGetSegPreMask(nativeInstance))
        set(`val`) {
            nSetSegPreMask(nativeInstance,`val`.nativeInstance)
        }

    var segPoints: List<VFCBasePoint3f>
        get() {
            // Each Long in the returned array becomes one new VFCBasePoint3f; for example, an
            // array of three values yields a list of three points in the same order.
            val ls = nGetSegPoints(nativeInstance)
            // An empty array returns a new empty ArrayList early, so callers always get a list
            // rather than null.
            if (ls.isEmpty()) return ArrayList()
            val list = ArrayList<VFCBasePoint3f>()
            for (i in ls.indices) {
                list.add(VFCBasePoint3f(ls[i]))
            }

            return list
        }
        set(`val`) {
            segPointsBacking = `val`
            // The outgoing array has one slot per point, filled with each point's a value in list
            // order; an empty list sends a zero-length array.
            val ls = LongArray(`val`.size)
            for (i in ls.indices) {
                ls[i] = `val`[i].a
            }

            nSetSegPoints(nativeInstance,ls)
        }

    var logLevelNew: Boolean
        get() = nGetLogLevelNew(nativeInstance)
        set(`val`) {
            nSetLogLevelNew(nativeInstance,`val`)
        }

    var faceDetectMulti: Boolean
        get() = nGetFaceDetectMulti(nativeInstance)
        set(`val`) {
            nSetFaceDetectMulti(nativeInstance,`val`)
        }

    var faceDetectUseLast: Boolean
        get() = nGetFaceDetectUseLast(nativeInstance)
        set(`val`) {
            nSetFaceDetectUseLast(nativeInstance,`val`)
        }

    /**
     * frameIndex is forwarded unchecked, so negative values are not rejected here.
     */
    var frameIndex: Int
        get() = nGetFrameIndex(nativeInstance)
        set(`val`) {
            nSetFrameIndex(nativeInstance,`val`)
        }

    var useModelKit: Boolean
        get() = nGetUseModelKit(nativeInstance)
        set(`val`) {
            nSetUseModelKit(nativeInstance,`val`)
        }

    var multiThread: Boolean
        get() = nGetMultiThread(nativeInstance)
        set(`val`) {
            nSetMultiThread(nativeInstance,`val`)
        }

    var supportFP16: Boolean
        get() = nGetSupportFP16(nativeInstance)
        set(`val`) {
            nSetSupportFP16(nativeInstance,`val`)
        }

    /**
     * faceCropCount is not bounded in Kotlin; any Int, including 0 or negatives, reaches native
     * code.
     */
    var faceCropCount: Int
        get() = nGetFaceCropCount(nativeInstance)
        set(`val`) {
            nSetFaceCropCount(nativeInstance,`val`)
        }

    var supportApu: Boolean
        get() = nGetSupportApu(nativeInstance)
        set(`val`) {
            nSetSupportApu(nativeInstance,`val`)
        }

    /**
     * Lets the garbage collector free the native object if release was never called; because
     * release resets the handle, an earlier explicit release turns this into a no-op.
     */
    fun finalize() {
        release()
    }

    /**
     * nCreate and nCreateWithInstance return the handle stored in nativeInstance and nRelease
     * frees it; every other external takes that handle as its first argument.
     */
    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(`object`: Long)

    private external fun nSetSingleAiEngineModelPath(`object`: Long, key: String, value: String)
    private external fun nRemoveSingleAiEngineModelPath(`object`: Long, value: String)

    private external fun nGetBodyInOneNeckModelType(`object`: Long): Int
    private external fun nSetBodyInOneNeckModelType(`object`: Long, `val`: Int)

    private external fun nGetBodyInOnePoseModelType(`object`: Long): Int
    private external fun nSetBodyInOnePoseModelType(`object`: Long, `val`: Int)

    private external fun nGetBodyInOnePoseModelMode(`object`: Long): Int
    private external fun nSetBodyInOnePoseModelMode(`object`: Long, `val`: Int)

    private external fun nGetBodyInOneBreastModelType(`object`: Long): Int
    private external fun nSetBodyInOneBreastModelType(`object`: Long, `val`: Int)

    private external fun nGetBodyInOneMultiScaleInference(`object`: Long): Boolean
    private external fun nSetBodyInOneMultiScaleInference(`object`: Long, `val`: Boolean)

    private external fun nGetBodyInOneModelMode(`object`: Long): Int
    private external fun nSetBodyInOneModelMode(`object`: Long, `val`: Int)

    private external fun nGetTeethUpThreshold(`object`: Long): Float
    private external fun nSetTeethUpThreshold(`object`: Long, `val`: Float)

    private external fun nGetTeethDownThreshold(`object`: Long): Float
    private external fun nSetTeethDownThreshold(`object`: Long, `val`: Float)

    private external fun nGetResizeMaskToOri(`object`: Long): Boolean
    private external fun nSetResizeMaskToOri(`object`: Long, `val`: Boolean)

    private external fun nGetSegPreMask(`object`: Long): Long
    private external fun nSetSegPreMask(`object`: Long, `val`: Long)

    private external fun nGetSegPoints(`object`: Long): LongArray
    private external fun nSetSegPoints(`object`: Long, `val`: LongArray)

    private external fun nGetLogLevelNew(`object`: Long): Boolean
    private external fun nSetLogLevelNew(`object`: Long, `val`: Boolean)

    private external fun nGetFaceDetectMulti(`object`: Long): Boolean
    private external fun nSetFaceDetectMulti(`object`: Long, `val`: Boolean)

    private external fun nGetFaceDetectUseLast(`object`: Long): Boolean
    private external fun nSetFaceDetectUseLast(`object`: Long, `val`: Boolean)

    private external fun nGetFrameIndex(`object`: Long): Int
    private external fun nSetFrameIndex(`object`: Long, `val`: Int)

    private external fun nGetUseModelKit(`object`: Long): Boolean
    private external fun nSetUseModelKit(`object`: Long, `val`: Boolean)

    private external fun nGetMultiThread(`object`: Long): Boolean
    private external fun nSetMultiThread(`object`: Long, `val`: Boolean)

    private external fun nGetSupportFP16(`object`: Long): Boolean
    private external fun nSetSupportFP16(`object`: Long, `val`: Boolean)

    private external fun nGetFaceCropCount(`object`: Long): Int

    private external fun nSetFaceCropCount(`object`: Long, `val`: Int)
    private external fun nGetSupportApu(instance: Long): Boolean
    private external fun nSetSupportApu(instance: Long, `val`: Boolean)
}
