package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import com.nordadex.uikit.rv.ex.OnlineLocalIntegrationUtils
import logging.AppLog

/**
 * Compares the online list with the local list when the online update key differs from [localUpdate].
 */
internal fun compareOnlineLocal(
    localUpdate: String,
    onlineConvert: ((List<Any>) -> Unit)?,
    callback: (List<Any>, List<Any>, List<Any>, String) -> Unit,
): suspend (DuffleResponseData<List<Any>>, List<Any>) -> Any? = { data, localEntityList ->
    when {
        // Only a successful response with a changed update key is compared. onlineConvert sees the
        // online list first, and the new key reaches callback.
        data is DuffleResponseData.Success && data.update != localUpdate -> {
            val onlineList = data.data
            onlineConvert?.invoke(onlineList)
            OnlineLocalIntegrationUtils.compareEntities(onlineList, localEntityList, CompareCallback(callback, data))
        }
        else -> {
            // Failures and unchanged keys only log and yield Unit.
            AppLog.logger.b("onlineCompare") { "不更新updateKey:$localUpdate,msg:${data.message}" }
            Unit
        }
    }
}
