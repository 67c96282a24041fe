package com.lormeren.video.data.datasource.api.enhance.mtaigc

import cylaro.EnhanceKeys
import app.cylaro.MtAigcInitializer
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.aigc.AigcRequestHelper
import com.renvozo.library.mtaigc.token.TokenProvider

/**
 * Cancel an MTAigc task by taskId.
 *
 * @param tokenTypeOverride If non-null, use this tokenType directly.
 * @param enhanceType Used to resolve tokenType when [tokenTypeOverride] is null.
 */
internal suspend fun cancelTask(
    tokenTypeOverride: String?,
    enhanceType: EnhanceType,
    taskId: String,
): Result<Unit> = runCatching {
    val session = MtAigcInitializer.createRequest(false)
    val tokenType =
        tokenTypeOverride ?: EnhanceKeys.tokenTypeFor(enhanceType, false, false)
    val request = MtAigcRequest(
        aigcResources = emptyArray(),
        tokenType = tokenType,
        taskType = "",
        task = "",
        aigcParams = "",
    )
    // The task id goes in traceId, so this image-less request targets the existing task.
    request.traceId = taskId
    addPixHeaders(request)
    val token = TokenProvider.getToken(session, request)
    // With no token item there is nothing to cancel with, so this returns a successful Unit rather
    // than a failure.
    val item = token.tokenItems.firstOrNull() ?: return@runCatching
    AigcRequestHelper.cancelTask(item, taskId, request.params)
}
