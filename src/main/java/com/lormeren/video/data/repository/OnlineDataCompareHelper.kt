/*
 * Helpers that reconcile online data with local data. The generic suspend function pairs emissions
 * of two flows and hands each pair to a comparison callback. The internal function builds a
 * suspend lambda that compares only a successful online response whose update key is new. It first
 * runs an optional conversion, then an entity comparison whose results go to the callback.
 */
package com.lormeren.video.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.zip
import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import com.nordadex.uikit.rv.ex.OnlineCompareEntity
import com.nordadex.uikit.rv.ex.OnlineLocalIntegrationUtils
import logging.AppLog

/**
 * 数据对比帮助方法：云端和本地各发出一次内容后调用一次对比方法，直到任一 flow 结束
 * @param compare 对比方法
 */
suspend fun <data> compareOnlineLocal(
    key: String,
    onlineFlow: Flow<data?>,
    localFlow: Flow<data?>,
    compare: suspend (
        key: String,
        onlineData: data?,
        localData: data?
    ) -> Unit
) {
    // zip pairs the nth local value with the nth online value and hands them over local first, so
    // compare is called with online then local; the empty collect only drives the flow.
    localFlow.zip(onlineFlow) { localData, onlineData ->
        compare(key, onlineData, localData)
    }.collect()
}

/**
 * Compares the online list with the local list when the online update key differs from [localUpdate].
 */
internal fun compareOnlineLocal(
    localUpdate: String,
    onlineConvert: ((List<Any>) -> Unit)?,
    callback: (List<Any>, List<Any>, List<Any>, String) -> Unit,
): suspend (DuffleResponseData<List<Any>>, List<Any>) -> Any? = { data, localEntityList ->
    when {
        // A failed response or an unchanged update key skips comparison and falls to the logging
        // branch.
        data is DuffleResponseData.Success && data.update != localUpdate -> {
            val onlineList = data.data
            // The conversion runs on the same online list before it is compared.
            onlineConvert?.invoke(onlineList)
            // The lists hold material entities, which all implement OnlineCompareEntity.
            @Suppress("UNCHECKED_CAST")
            OnlineLocalIntegrationUtils.compareEntities(
                onlineList as List<OnlineCompareEntity<Any>>,
                localEntityList as List<OnlineCompareEntity<Any>>,
                CompareCallback(callback, data) as OnlineLocalIntegrationUtils.CallBack<List<OnlineCompareEntity<Any>>>
            )
        }
        else -> {
            AppLog.logger.debug("onlineCompare") { "不更新updateKey:$localUpdate,msg:${data.message}" }
            // The lambda's result is whatever compareEntities returns, or Unit when nothing is
            // compared.
            Unit
        }
    }
}
