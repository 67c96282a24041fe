package com.lormeren.video.data.datasource.api.enhance

import base.BaseApi
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.business.enhance.guide.EnhanceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import cloudtask.CloudTaskEvent

/**
 * Calls for one enhance task, matched by taskId together with its EnhanceType.
 */
abstract class EnhanceApi : BaseApi() {
    abstract suspend fun cancel(
        taskId: String,
        enhanceType: EnhanceType?,
        enhanceCallback: EnhanceCallback?,
    )

    /**
     * Returns events as a Flow, with the scope passed in. Also takes the uploaded url, the model
     * and material ids, the task to retry and the local file with its duration.
     */
    abstract fun observeProgress(
        scope: CoroutineScope,
        url: String,
        enhanceType: EnhanceType,
        callback: EnhanceCallback?,
        modelId: String?,
        remoteUrl: String?,
        materialId: String?,
        retryTaskId: String,
        localPath: String?,
        durationMs: Long,
        usage: CloudFunctionUsage?,
    ): Flow<CloudTaskEvent>
}
