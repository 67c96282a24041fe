/*
 * Wraps a native AI lab detection options object, creating it on construction and freeing it in
 * release or finalize. Model paths are set per PEAiLabModelNameEnum entry, and a debug flag is
 * forwarded through JNI.
 */
package com.nordadex.pixrendercore.options

import com.nordadex.pixrendercore.node.PEAiLabModelNameEnum

class PEAiLabDetectOption : PEBaseDetectOption {
    constructor(instance: Long) : super() {
        nativeInstance = nCreateWithInstance(instance)
    }

    constructor() : super() {
        nativeInstance = nCreate()
    }

    fun release() {
        if (nativeInstance != 0L) {
            nRelease(nativeInstance)
            nativeInstance = 0L
        }
    }

    fun setSingleModelPath(key: PEAiLabModelNameEnum, path: String) {
        // Native code receives the enum's ordinal, so reordering or inserting constants in
        // PEAiLabModelNameEnum changes the Int sent for a given constant.
        nSetSingleModelPath(nativeInstance, key.ordinal, path)
    }
    var debugEnable: Boolean
        get() = nGetDebug(nativeInstance)
        set(`val`) {
            nSetDebug(nativeInstance, `val`)
        }

    fun finalize() {
        release()
    }

    private external fun nCreate(): Long
    private external fun nCreateWithInstance(instance: Long): Long
    private external fun nRelease(`object`: Long)
    private external fun nSetSingleModelPath(instance: Long,  key: Int, value: String)

    private external fun nGetDebug(`object`: Long): Boolean
    private external fun nSetDebug(`object`: Long, `val`: Boolean)
}
