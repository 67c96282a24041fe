/*
 * Submits media to a background-matting endpoint, polls that endpoint for the job outcome, and
 * fetches the finished file. request posts one media entry and returns the server's msg_id.
 * polling posts that msg_id and, when error_code is 0, returns the first entry's media_data as the
 * download URL. download reads that URL into memory. request and polling send apiKey and apiSecret
 * as query parameters on the same base URL, and all three methods share the injected HttpClient.
 */
package com.nordadex.kmp.remove.bg

import com.nordadex.kmp.networking.request.PollingResult
import com.nordadex.kmp.networking.request.RequestResult
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.content.ProgressListener
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class RemoveVideoBg internal constructor(
    private val apiKey: String,
    private val apiSecret: String,
    private val httpClient: HttpClient,
) {

    private val baseUrl = "https://api.matting.example/v1/media/matting"

    /**
     * Holds no state, so every instance equals every other and all of them hash to 1.
     */
    class CustomParams {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomParams) return false

            return true
        }

        override fun hashCode(): Int {
            return 1
        }

        override fun toString(): String {
            return "CustomParams(nMask=true)"
        }
    }

    internal suspend fun request(
        mediaInfoList: String,
        parameter: CustomParams,
        progressListener: ProgressListener
    ): RequestResult {
        // The body is a JSON string with one media entry that carries the given data under
        // media_id 1, plus fixed Common options.
        val result = httpClient.post {
            url(baseUrl)
            contentType(ContentType.Application.Json)
            parameter("api_key", apiKey)
            parameter("api_secret", apiSecret)
            setBody(
                buildJsonObject {
                    putJsonArray("media_info_list") {
                        addJsonObject {
                            put("media_data", mediaInfoList)
                            put("media_id", 1)
                        }
                    }
                    putJsonObject("parameter") {
                        put("Common.nRet", 0)
                        put("Common.nMask", 1)
                    }
                }.toString()
            )
            // Upload progress of this body is reported to the listener.
            onUpload(progressListener)
        }

        // Parsing fails with an exception when the response body is not a JSON object.
        val value = Json.decodeFromString(JsonObject.serializer(), result.body<String>())
        // A missing error_code or error_msg reads as success, and a missing msg_id yields a null
        // msgId.
        val errorCode: Int = value["error_code"]?.jsonPrimitive?.int ?: 0
        val errorMsg: String = value["error_msg"]?.jsonPrimitive?.content ?: "Success"
        val msgId: String? = value["msg_id"]?.jsonPrimitive?.content

        return RequestResult(
            errorCode = errorCode,
            errorMsg = errorMsg,
            msgId = msgId
        )
    }

    internal suspend fun polling(
        msgId: String,
    ): PollingResult {
        // No body is sent here, and the task is identified only by the msg_id query parameter.
        val result = httpClient.post {
            url(baseUrl)
            parameter("api_key", apiKey)
            parameter("api_secret", apiSecret)
            parameter("msg_id", msgId)
        }

        val value = Json.decodeFromString(JsonObject.serializer(), result.body<String>())
        // Unlike request, a missing error_code or error_msg here throws instead of falling back to
        // a default.
        val errorCode = value.getValue("error_code").jsonPrimitive.int
        val errorMsg = value.getValue("error_msg").jsonPrimitive.content
        // An explicit JSON null list is treated like a missing one, and an empty list also leaves
        // firstMediaData null.
        val mediaInfoList = value["media_info_list"].takeIf { it !is JsonNull }
        val firstMediaData = mediaInfoList?.jsonArray?.getOrNull(0)?.jsonObject

        // The result URL is taken from the first media entry once the task succeeded.
        val downloadURL = when (errorCode) {
            0 -> {
                // A zero code without a first media entry ends in an IllegalStateException.
                checkNotNull(firstMediaData) { "Media info list must not be null when error code is 0." }
                firstMediaData.getValue("media_data").jsonPrimitive.content
            }

            else -> null
        }

        return PollingResult(
            errorCode = errorCode,
            errorMsg = errorMsg,
            msgId = msgId,
            downloadUrl = downloadURL,
        )
    }

    suspend fun download(
        url: String,
        progressListener: ProgressListener
    ): ByteArray {
        return httpClient.get {
            url(url)
            // A non-success status code throws here instead of returning the error body as bytes.
            expectSuccess = true
            // The whole body is read into one array, and download progress is reported to the
            // listener as it arrives.
            onDownload(progressListener)
        }.readBytes()
    }

}
