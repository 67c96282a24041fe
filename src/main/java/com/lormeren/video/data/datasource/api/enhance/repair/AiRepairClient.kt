/*
 * Talks to an AI repair task service over HTTP: it submits an image URL as a task, polls the
 * task's state, cancels it, and downloads a result with progress callbacks. requestNewV1 and
 * cancel read the user id (and, for submission, the token) from billing preferences and send
 * through the signed post and get helpers. polling(url, ...) and request(url) use this class's own
 * HttpClient and pass credentials as plain headers. Every call parses the body as a JsonObject and
 * reduces it to a RequestResult or PollingResult holding a numeric code, a message and an id or
 * URL. The task_id that requestNewV1 reads from the response is the same field pollingNewV1 and
 * cancel send back.
 */
package com.lormeren.video.data.datasource.api.enhance.repair

import androidx.annotation.Keep
import appcontext.AppContext
import com.lormeren.video.cloud.PollingResult
import com.lormeren.video.cloud.RequestResult
import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback
import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.datasource.preferences.BillingPreferences
import com.lormeren.video.extension.get as signedGet
import com.lormeren.video.extension.post as signedPost
import com.nordadex.androidx.data.preferences.optionValue
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.prepareGet
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentLength
import io.ktor.http.contentType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes
import jsonutil.getErrorCode
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import logging.appLogger
import java.io.File
import java.io.FileOutputStream

class AiRepairClient {
    /**
     * Created with the default engine when this client is constructed.
     */
    private var httpClient: HttpClient = HttpClient()

    /**
     * Per-call options passed to the methods below; only download reads downloadFile, and only
     * cancel takes a test-environment flag, as its own argument.
     */
    data class CustomParams(
        val aiRepairParams: AiRepairParams?,
        val downloadFile: File?,
        val isTestEnv: Boolean,
        val retryTaskId: String?
    )

    @Keep
    data class AiRepairParams(
        val night: Int = 0,
        val colorEnhance: Int = 0,
        val noise: Int = 0,
        val enhance: Int = 0,
        val resolution: Int = 0,
        val frame: Int = 0,
        val ai_color: Int? = 0,
        val isPro: Boolean = false
    ) : EnhanceCallback {
        // Checks only the six numeric options; ai_color and isPro do not affect the result, so
        // AiRepairParams(ai_color = 1) still counts as all zero.
        fun isCylaRoAllZero(): Boolean {
            return night == 0
                    && colorEnhance == 0
                    && noise == 0
                    && enhance == 0
                    && resolution == 0
                    && frame == 0
        }
    }

    // Retries up to three times; cancellation is always rethrown.
    suspend fun download(imageA: String, customParams: CustomParams, onDownload: suspend (Long, Long) -> Unit): ByteArray {
        // Counts failures after the first attempt, so one call makes at most four attempts before
        // the last exception propagates.
        var retryCount = 0
        while (true) {
            try {
                return downloadOnce(imageA, customParams, onDownload)
            } catch (e: Exception) {
                // Rethrowing cancellation keeps a cancelled coroutine from being retried as if the
                // network had failed.
                if (e is CancellationException) throw e
                if (retryCount >= 3) throw e
                retryCount++
            }
        }
    }

    suspend fun requestNewV1(imageA: String, customParams: CustomParams, onDownload: suspend (Long, Long) -> Unit): RequestResult {
        val preferences = BillingPreferences(AppContext.get())
        // Missing user id or token values are sent as empty strings rather than left out of the
        // JSON body.
        val token = preferences.dataStore.optionValue(BillingKeys.USER_TOKEN) ?: ""
        val userId = preferences.dataStore.optionValue(BillingKeys.USER_ID) ?: ""
        val response = signedPost("https://tasks.example/v1/ai-repair/task", "YOUR_API_KEY", "YOUR_API_SECRET") {
            contentType(ContentType.Application.Json)
            setBody(buildJsonObject {
                put("image_url", imageA)
                put("user_id", userId)
                put("token", token)
            }.toString())
            // The progress callback named onDownload here reports upload bytes of the request
            // body, not downloaded bytes.
            onUpload { bytesSentTotal, contentLength -> onDownload(bytesSentTotal, contentLength) }
        }
        val result = Json.decodeFromString(JsonObject.serializer(), response.body<String>())
        // With no error code in the response the code is 0, and a missing message becomes
        // "Success", so a body without these fields reads as success.
        val code = result.getErrorCode(0)
        val message = result["message"]?.jsonPrimitive?.contentOrNull ?: "Success"
        // Taken from data.task_id; a null task id is returned as is when the field is missing.
        val taskId = result["data"]?.jsonObject?.get("task_id")?.jsonPrimitive?.contentOrNull
        appLogger().info("AiRepair") { "requestNewV1: code=$code, taskId=$taskId" }
        return RequestResult(code, message, taskId)
    }

    suspend fun pollingNewV1(trackId: String, customParams: CustomParams): PollingResult {
        val response = signedGet("https://tasks.example/v1/ai-repair/task", "YOUR_API_KEY", "YOUR_API_SECRET") {
            parameter("task_id", trackId)
        }
        val result = Json.decodeFromString(JsonObject.serializer(), response.body<String>())
        appLogger().debug("AiRepair") { "pollingNewV1: $result" }
        // Only the first entry of data.list is read; first() throws NoSuchElementException when
        // the list is present but empty.
        val task = result["data"]?.jsonObject?.get("list")?.jsonArray?.first()?.jsonObject
        val taskStatus = task?.get("task_status")?.jsonPrimitive?.int
        // Maps task_status to a result code: 1 gives 0, 0 or 2 give 29901, and any other or
        // missing status falls back to the error code in the task, or in the top-level object when
        // there is no task, with -1 as the default.
        val code = when (taskStatus) {
            1 -> 0
            0, 2 -> 29901
            else -> if (task != null) task.getErrorCode(-1) else result.getErrorCode(-1)
        }
        val message = result["message"]?.jsonPrimitive?.contentOrNull ?: ""
        val resultUrl = task?.get("result_url")?.jsonPrimitive?.contentOrNull
        return PollingResult(code, message, trackId, resultUrl, null)
    }

    suspend fun cancel(taskId: String, isTestEnv: Boolean): RequestResult {
        val userId = BillingPreferences(AppContext.get()).dataStore.optionValue(BillingKeys.USER_ID) ?: ""
        // The test flag picks the key, the secret and the host together, so all three always come
        // from the same environment.
        val apiKey = if (isTestEnv) "YOUR_TEST_API_KEY" else "YOUR_API_KEY"
        val apiSecret = if (isTestEnv) "YOUR_TEST_API_SECRET" else "YOUR_API_SECRET"
        val url = if (isTestEnv) {
            "http://beta.tasks.example/v1/ai-repair/task/cancel"
        } else {
            "https://tasks.example/v1/ai-repair/task/cancel"
        }
        val response = signedPost(url, apiKey, apiSecret) {
            contentType(ContentType.Application.Json)
            setBody(buildJsonObject {
                put("user_id", userId)
                put("task_id", taskId)
            }.toString())
        }
        val result = Json.decodeFromString(JsonObject.serializer(), response.body<String>())
        val code = result.getErrorCode(0)
        val message = result["message"]?.jsonPrimitive?.contentOrNull
        appLogger().info("AiRepair") { "cancel: code=$code, taskId=$taskId" }
        // A missing message is returned as an empty string, unlike requestNewV1, which substitutes
        // "Success".
        return RequestResult(code, message ?: "", taskId)
    }

    /**
     * Sends the three credential values as request headers on a POST with no body and reads the
     * result from media_info_list.
     */
    suspend fun polling(url: String, trackId: String, apiKey: String, apiSecret: String, msgId: String): PollingResult {
        val response = httpClient.post(url) {
            header("api_key", apiKey)
            header("api_secret", apiSecret)
            header("msg_id", msgId)
        }
        val result = Json.decodeFromString(JsonObject.serializer(), response.body<String>())
        val code = result.getErrorCode(0)
        val errorMsg = result["error_msg"]?.jsonPrimitive?.contentOrNull ?: ""
        // A JSON null for media_info_list is treated the same as the key being absent.
        val mediaList = result["media_info_list"].let { if (it is JsonNull) null else it }
        val media = mediaList?.jsonArray?.getOrNull(0)?.jsonObject
        // Only a success code reads media_data; with code 0, an empty or missing media list makes
        // checkNotNull throw IllegalStateException, and getValue throws when media_data is
        // missing.
        val mediaData = if (code == 0) {
            checkNotNull(media) { "Media info list must not be null when error code is 0." }
            media.getValue("media_data").jsonPrimitive.contentOrNull
        } else {
            null
        }
        // The response body text is passed through as the last PollingResult field alongside the
        // parsed values.
        val extra = response.body<String?>()
        return PollingResult(code, errorMsg, trackId, mediaData, extra)
    }

    /**
     * Returns the msg_id as the result id; this is the kind of value polling sends in its msg_id
     * header.
     */
    suspend fun request(url: String): RequestResult {
        val response = httpClient.post(url)
        val result = Json.decodeFromString(JsonObject.serializer(), response.body<String>())
        val code = result.getErrorCode(0)
        val errorMsg = result["error_msg"]?.jsonPrimitive?.contentOrNull ?: "Success"
        val msgId = result["msg_id"]?.jsonPrimitive?.contentOrNull
        return RequestResult(code, errorMsg, msgId)
    }

    private suspend fun downloadOnce(imageA: String, customParams: CustomParams, onDownload: suspend (Long, Long) -> Unit): ByteArray {
        return httpClient.prepareGet(imageA).execute { response ->
            val channel: ByteReadChannel = response.body()
            // Without a Content-Length header the total passed to onDownload is 0, so callers get
            // bytesRead with a zero total.
            val contentLength = response.contentLength() ?: 0L
            var bytesRead = 0L
            val downloadFile = customParams.downloadFile
            // With a target file the content is streamed into it and the returned array stays
            // empty; without one the content is returned as the array.
            if (downloadFile != null) {
                FileOutputStream(downloadFile).use { stream ->
                    while (!channel.isClosedForRead) {
                        // Reads the channel in chunks of up to 8192 bytes until it closes, so the
                        // whole body is never held in memory at once.
                        val packet = channel.readRemaining(8192L)
                        while (!packet.endOfInput) {
                            val bytes = packet.readBytes()
                            stream.write(bytes)
                            bytesRead += bytes.size
                            // Called after each written piece with the running total, e.g. (8192,
                            // 20000), then (16384, 20000), then (20000, 20000).
                            onDownload(bytesRead, contentLength)
                        }
                    }
                }
            }
            // The execute block's value is the method's result: the full body when no file was
            // given, otherwise an empty array because the bytes went to the file.
            if (downloadFile == null) channel.readRemaining().readBytes() else ByteArray(0)
        }
    }
}
