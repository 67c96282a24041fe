package com.lormeren.video.data.datasource.api.enhance.repair

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter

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
        builder.parameter("app_id", 10013)
        builder.parameter("task_ids", taskIds)
    }

}
