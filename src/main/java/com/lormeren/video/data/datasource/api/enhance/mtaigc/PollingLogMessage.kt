package com.lormeren.video.data.datasource.api.enhance.mtaigc

import kotlin.jvm.internal.Ref

/**
 * 轮询日志：输出 opTypeId 与当前轮询次数。
 */
internal fun buildPollingLog(
    opTypeId: String,
    pollCount: Ref.IntRef,
): () -> String = { "Gateway($opTypeId) emit Polling count=${pollCount.element}" }
