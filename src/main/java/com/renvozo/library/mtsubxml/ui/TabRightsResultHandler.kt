/*
 * Success handler for a rights request tagged with a generation number. It stores the result in
 * the presenter's rights cache only if the cache's current generation and the pending generation
 * for this bizCode both still equal this request's id. After the result is stored, further checks
 * decide whether to post a CacheRefreshTask to the UI thread.
 */
package com.renvozo.library.mtsubxml.ui

import billing.model.VipInfoByEntranceData

class TabRightsResultHandler(
    private val presenter: VipSubDialogPresenter,
    private val bizCode: String,
    private val requestId: Long,
    private val requestTag: RequestState.Request,
    private val handler: ModelWrapper<VipSubDialogPresenter>,
    private val notify: Boolean
) : Function1<VipInfoByEntranceData, Unit> {

    override fun invoke(requestBody: VipInfoByEntranceData) {
        // The check and the write both happen under the cache's lock, so no other thread holding
        // that lock can change the generation between them. Removing the bizCode entry marks the
        // code as no longer pending, so a repeat result with the same id is dropped.
        val currentRequestCached = synchronized(presenter.rightsCache) {
            val cache = presenter.rightsCache
            val accepted = (cache.generation == requestId && cache.generationCache[bizCode] == requestId)
            if (accepted) {
                cache.dataCache[bizCode] = requestBody
                cache.generationCache.remove(bizCode)
            }
            accepted
        }

        if (!currentRequestCached) return

        // The task is posted only when the request tag is not the presenter's current one and
        // bizCode is non-empty and equal to the presenter's bizCode. For example, bizCode "vip",
        // current bizCode "vip" and a different current request post the task; an empty bizCode
        // never posts it.
        val currentBizCode = presenter.getBizCode()
        val isStaleRequest = !presenter.isCurrentRequest(requestTag) &&
                bizCode.isNotEmpty() && bizCode == currentBizCode
        if (!isStaleRequest) return

        presenter.activity.runOnUiThread(
            CacheRefreshTask(
                handler,
                bizCode,
                notify
            )
        )
    }
}
