package com.lormeren.video.data.datasource.api.enhance.repair

import io.ktor.client.request.HttpRequestBuilder
import requestparams.RequestParams

/**
 * Build query params for the task-status API.
 * app_id, task_ids
 */
class TaskStatusRequest(
    val taskIds: String
) : (HttpRequestBuilder) -> Unit
{
    override fun invoke(builder: HttpRequestBuilder)
    {
        // Both values are sent as query parameters, and taskIds goes out as one string without
        // being split.
        RequestParams.parameter(builder, "app_id", 10013)
        RequestParams.parameter(builder, "task_ids", taskIds)
    }

}
