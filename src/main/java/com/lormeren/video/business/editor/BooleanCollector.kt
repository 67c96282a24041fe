/*
 * Discards every Boolean it receives, so collecting with it only runs the upstream flow.
 */
package com.lormeren.video.business.editor

import kotlinx.coroutines.flow.FlowCollector

/**
 * 空收集器
 */
object BooleanCollector : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // 空实现
    }
}
