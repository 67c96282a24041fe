package com.lormeren.video.data.repository

import com.lormeren.video.data.datasource.api.duffle.DuffleResponseData
import com.nordadex.uikit.rv.ex.OnlineCompareEntity
import com.nordadex.uikit.rv.ex.OnlineLocalIntegrationUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Brings a stored material list up to date with the material service's list.
 */
object MaterialSyncer {

    /**
     * Compares the first remote answer with the first local list when the remote update tag
     * differs from [latestUpdate], and hands [onResult] the entries to insert, update and delete
     * with the new tag. A failed answer, or an unchanged tag, gives all nulls.
     */
    suspend fun <T : OnlineCompareEntity<T>> sync(
        latestUpdate: String?,
        remoteFlow: Flow<DuffleResponseData<List<T>>>,
        localFlow: Flow<List<T>>,
        onResult: (add: List<T>?, update: List<T>?, delete: List<T>?, updateKey: String?) -> Unit,
    ) {
        val remote = remoteFlow.first()
        if (remote !is DuffleResponseData.Success || remote.update == latestUpdate) {
            onResult(null, null, null, null)
            return
        }
        var add: List<T>? = null
        var update: List<T>? = null
        var delete: List<T>? = null
        OnlineLocalIntegrationUtils.compareEntities(
            remote.data.toMutableList(),
            localFlow.first().toMutableList(),
            object : OnlineLocalIntegrationUtils.CallBack<List<T>> {
                override fun onCallback(inList: List<T>?, upList: List<T>?, rmList: List<T>?) {
                    add = inList
                    update = upList
                    delete = rmList
                }
            },
        )
        onResult(add, update, delete, remote.update)
    }
}
