/*
 * Wraps a native detection-options handle, such as the one PEContext fetches, and reads or
 * replaces its AI-engine and AI-lab sub-options by handle.
 */
package com.nordadex.pixrendercore.node

import com.nordadex.pixrendercore.options.PEAiEngineDetectOption
import com.nordadex.pixrendercore.options.PEAiLabDetectOption

class PEDetectOptions (val nativeInstance:Long) {

    /**
     * Each call builds a new wrapper around the handle the native side returns, so repeated calls
     * give distinct objects.
     */
    fun getAiEngineDetectOption(): PEAiEngineDetectOption {
        return PEAiEngineDetectOption(nGetAiEngineDetectOption(nativeInstance))
    }

    fun setAiEngineDetectOption(value:PEAiEngineDetectOption) {
        nSetAiEngineDetectOption(nativeInstance, value.nativeInstance)
    }

    private external fun nGetAiEngineDetectOption(nativeInstance:Long) : Long
    private external fun nSetAiEngineDetectOption(nativeInstance:Long, engineDetectOption: Long)

    fun getAiLabDetectOption(): PEAiLabDetectOption {
        return PEAiLabDetectOption(nGetAiLabDetectOption(nativeInstance))
    }

    fun setAiLabDetectOption(value:PEAiLabDetectOption) {
        nSetAiLabDetectOption(nativeInstance, value.nativeInstance)
    }

    private external fun nGetAiLabDetectOption(nativeInstance:Long) : Long
    private external fun nSetAiLabDetectOption(nativeInstance:Long, labDetectOption: Long)

}
