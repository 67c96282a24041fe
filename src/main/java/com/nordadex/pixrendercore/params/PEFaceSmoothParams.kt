/*
 * Wraps a native face-smoothing parameter object and exposes a float level, a config path and a
 * flag for using the face head scale result. All three properties forward reads and writes to
 * native through nativeInstance, with no Kotlin-side storage. Either constructor sets the handle.
 * deepCopy wraps a temporary native copy handle and releases it once the new wrapper holds its
 * own.
 */
package com.nordadex.pixrendercore.params

class PEFaceSmoothParams : PEBaseParams {
    /************************* native begin *************************/
    private external fun nCreate(): Long


    private external fun nDeepCopy(instance: Long, copyMask: Boolean): Long


    private external fun nCreateWithInstance(instance: Long): Long


    private external fun nGetLevel(instance: Long): Float


    private external fun nGetConfigPath(instance: Long): String

    private external fun nSetLevel(instance: Long, value: Float)

    private external fun nSetConfigPath(instance: Long, value: String)

    private external fun nRelease(instance: Long)

    private external fun nSetUseFaceHeadScaleResult(instance: Long, value: Boolean)

    private external fun nGetUseFaceHeadScaleResult(instance: Long): Boolean
    /************************* native end *************************/

    var useFaceHeadScaleResult: Boolean
        get() {
            return nGetUseFaceHeadScaleResult(nativeInstance)
        }
        set(value) {
            nSetUseFaceHeadScaleResult(nativeInstance, value)
        }
    var configPath: String
        get() {
            return nGetConfigPath(nativeInstance)
        }
        set(value) {
            nSetConfigPath(nativeInstance, value);
        }

    var level: Float
        get() {
            return nGetLevel(nativeInstance);
        }
        set(value) {
            nSetLevel(nativeInstance, value);
        }

    override fun deepCopy(withKey: Boolean): PEFaceSmoothParams {
        val ndkInstance = nDeepCopy(nativeInstance, withKey)
        // The also block runs after the constructor returns, so the temporary handle is still
        // valid while nCreateWithInstance uses it.
        return PEFaceSmoothParams(ndkInstance).also {
            nRelease(ndkInstance)
        }
    }

    constructor() {
        nativeInstance = nCreate()
    }

    constructor(instance: Long) {
        nativeInstance = nCreateWithInstance(instance)
    }
}
