package com.renvozo.library.analytics.sdk.utils

import com.renvozo.library.analytics.AbsTeemoClient
import com.renvozo.library.analytics.sdk.content.TeemoContext

/**
 * Notes the SDK's own misuse: calls made before Teemo's setup.
 */
object TeemoInternalTrackUtils {

    private const val TAG = "TeemoInternalTrack"

    @Volatile
    private var agentNullCount = 0

    /**
     * A static Teemo call found no agent; the count of such calls is kept for the log.
     */
    @JvmStatic
    fun trackStaticMethodAgentNull(message: String) {
        val count = synchronized(this) { ++agentNullCount }
        TeemoLog.w(TAG, "$message (#$count)")
    }

    /**
     * True when the SDK is set up in this process; otherwise the call (tag, method) is noted and
     * false returned.
     */
    @JvmStatic
    fun checkNotNullAndStatics(tag: String, method: String): Boolean {
        if (TeemoContext.instance() != null && AbsTeemoClient.getAgent() != null) {
            return true
        }
        trackStaticMethodAgentNull("$tag.$method getAgent == null")
        return false
    }
}
