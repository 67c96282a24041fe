package com.lormeren.video.data.datasource.api.enhance.repair

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.client.utils.EmptyContent
import io.ktor.http.contentType
import jsonbuilder.JsonBuilders
import kotlinx.serialization.json.buildJsonObject

/**
 * Build the JSON POST body for the repair-task API.
 * app_id, uid, task_id
 */
class RepairTaskPostRequest(
    val uid: String,
    val taskId: String
) : (HttpRequestBuilder) -> Unit
{
    override fun invoke(builder: HttpRequestBuilder)
    {
        builder.contentType(ContentType.Application.Json)
        // The object is filled in the order app_id, uid, task_id and serialized once, just below.
        val jsonObject=buildJsonObject {
            // app_id is the fixed number 10013, the same value the status and Firebase requests
            // send.
            JsonBuilders.putNumber(this, "app_id",10013)
            JsonBuilders.putString(this, "uid",uid)
            JsonBuilders.putString(this, "task_id",taskId)
        }
        val json = jsonObject.toString()
        json?.let {
            // setBody sets body and bodyType together, so both describe the same String value.
            builder.setBody(json)
        } ?: EmptyContent.also {
            builder.setBody(it)
        }
    }

}
