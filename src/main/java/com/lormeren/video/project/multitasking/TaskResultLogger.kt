/*
 * Fills a result analytics event for an enhance task: the result string, a meme id (the
 * repository's resolved key, or memeId when that is null), a non-blank category id, and the
 * seconds elapsed since the task was added. On failure it also adds the first error code found
 * along the cause chain.
 */
package com.lormeren.video.project.multitasking

import com.lormeren.video.cloud.CloudException
import com.lormeren.video.data.datasource.api.enhance.WhackyPlayEnhanceParams
import com.lormeren.video.data.datasource.api.enhance.core.EnhanceException
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

/**
 * 埋点结果事件器
 * @param result 完成结果，失败时为 fail
 * @param task 增强任务
 * @param memeId 模板 id
 * @param whackyParams 模板请求参数
 * @param error 错误信息，失败才必须有
 */
class TaskResultLogger(
    private val result: String,
    private val repository: MultiTaskRepository,
    private val task: EnhanceTaskBean,
    private val memeId: String,
    private val whackyParams: WhackyPlayEnhanceParams?,
    private val error: Throwable?
) : (AnalyticsEventBuilder) -> Unit {

    override fun invoke(p1: AnalyticsEventBuilder) {
        p1.addStringParam("result", result)
        p1.addStringParam("meme_id", repository.resolveWhackyKey(task, memeId) ?: memeId)
        // 分类id
        whackyParams?.categoryId?.takeIf { it.isNotBlank() }?.let {
            p1.addStringParam("category_id", it)
        }
        // 耗时
        val durationSeconds = ((System.currentTimeMillis() - task.addTime).coerceAtLeast(0L) / 1000L)
        p1.addStringParam("duration", durationSeconds.toString())
        // 错误码
        if (result == "fail") {
            var cause: Throwable? = error
            var errorCode: String? = null
            // Walks outward through the causes and stops at the first EnhanceException or
            // CloudException; if none is found, no error_code is added.
            while (cause != null) {
                if (cause is EnhanceException) {
                    errorCode = cause.errorCode.toString()
                    break
                }
                if (cause is CloudException) {
                    errorCode = cause.errorCode.toString()
                    break
                }
                cause = cause.cause
            }

            errorCode?.let {
                p1.addStringParam("error_code", it)
            }
        }
    }
}
