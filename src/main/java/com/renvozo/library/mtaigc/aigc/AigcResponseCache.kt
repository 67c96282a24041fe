/*
 * Holds responses keyed by cache key and by task id, plus saved task ids keyed by cache key.
 * Callers lock on the instance itself, the same monitor getResponseByTaskId uses.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigcResponse

internal class AigcResponseCache {
    val responsesByCacheKey = mutableMapOf<String, MtAigcResponse>()
    val responsesByTaskId = mutableMapOf<String, MtAigcResponse>()
    val taskIdsByCacheKey = mutableMapOf<String, String>()

    @Synchronized
    fun getResponseByTaskId(taskId: String): MtAigcResponse? {
        return responsesByTaskId[taskId]
    }

}
