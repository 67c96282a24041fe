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
        enhanceType: EnhanceType,
        enhanceCallback: EnhanceCallback,
    )

    /**
     * Returns events as a Flow, with the scope passed in. Also takes source and target file
     * details and an intervalTime.
     */
    abstract fun observeProgress(
        scope: CoroutineScope,
        taskId: String,
        enhanceType: EnhanceType,
        callback: EnhanceCallback,
        originalFileUrl: String,
        saveFileUrl: String,
        originalFileName: String,
        targetFilename: String,
        originalMediaType: String,
        intervalTime: Long,
        cloudFunctionUsage: CloudFunctionUsage,
    ): Flow<CloudTaskEvent>
}
