/*
 * Forwards each emitted UploadState into the given channel. Send suspends while that channel is
 * full, which also holds back the upstream flow.
 */
package com.lormeren.video.data.datasource.api.storage

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector：收集 Flow 发来的事件并转发到外部 Channel。
 *
 * 使用挂起的 channel.send 转发。
 */
class UploadCollector(
    private val channel: Channel<UploadState>
) : FlowCollector<UploadState> {
    override suspend fun emit(value: UploadState) {
        channel.send(value)
    }
}
