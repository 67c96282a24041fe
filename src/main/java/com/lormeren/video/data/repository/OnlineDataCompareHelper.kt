package com.lormeren.video.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.zip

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
    // zip pairs each local emission with the online one at the same index; compare gets online
    // first.
    localFlow.zip(onlineFlow) { localData, onlineData ->
        compare(key, onlineData, localData)
    }.collect()
}
