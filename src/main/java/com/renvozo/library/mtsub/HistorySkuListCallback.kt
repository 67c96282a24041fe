/*
 * Handles history SKU list results tagged with a request id, writing AppContextHolder.skuList
 * under ConfigLock only while the id still equals ConfigLock.currentRequestId, so stale requests
 * cannot overwrite newer ones; failures retry through MTSub, then clear the list.
 */
package com.renvozo.library.mtsub

import appcontext.AppContextHolder
import core.ConfigLock

class HistorySkuListCallback(
    private val reuqestId: Long,
    private val retryCount: Int
) : MTSub.HistorySkuCallback {
    override fun onComplete(skuList: String) {
        synchronized(ConfigLock) {
            // 只处理最新一次请求的结果
            if (reuqestId == ConfigLock.currentRequestId) {
                // A blank reply is stored as null, e.g. "  " becomes null.
                AppContextHolder.skuList = skuList.trim().takeIf { it.isNotEmpty() }
            }
        }
    }

    override fun onFailed(msg: String) {
        if (retryCount > 0) {
            // 按剩余重试次数决定下次重试的延迟
            val delay = when (retryCount) {
                1 -> 3000L
                2 -> 1500L
                else -> 5000L
            }
            MTSub.tryGetHistorySkuList(reuqestId, retryCount - 1, delay)
            return
        }

        synchronized(ConfigLock) {
            if (reuqestId == ConfigLock.currentRequestId) {
                AppContextHolder.skuList = null
            }
        }
    }
}
