/*
 * Turns the three untyped lists from an online/local comparison into the typed lambda's arguments,
 * adds the response's update string, then logs them all.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import com.nordadex.uikit.rv.ex.OnlineLocalIntegrationUtils
import logging.AppLog

internal class CompareCallback(
    val callback: (List<Any>, List<Any>, List<Any>, String) -> Unit,
    val data: DuffleResponseData<List<Any>>
) : OnlineLocalIntegrationUtils.CallBack<Any?> {
    override fun onCallback(present: Any?, updateData: Any?, deleteData: Any?) {
        val present = present as List<Any>
        val updateData = updateData as List<Any>
        val deleteData = deleteData as List<Any>
        // The data must be a Success; a null update is passed as an empty string.
        callback.invoke(present, updateData, deleteData, (data as DuffleResponseData.Success).update.orEmpty())
        AppLog.logger.debug("onlineCompare") { "present/$present update/$updateData delete/$deleteData data/$data" }
    }
}
