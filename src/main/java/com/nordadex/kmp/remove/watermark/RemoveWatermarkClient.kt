/*
 * Submits an image URL to a remote watermark-removal service, polls the service for that task's
 * status and downloads the finished image, reporting the outcome as TaskMarker values on a flow.
 * requestFlow launches requestTask on the caller's scope. requestTask calls submitRequest once to
 * obtain a msg_id, then calls poll repeatedly with that id, pausing between polls, and calls
 * download when a result is ready. Every request carries the same api_key and api_secret headers.
 * Results travel over a channel that requestFlow closes once the task returns.
 */
package com.nordadex.kmp.remove.watermark

import com.nordadex.konnect.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.content.ProgressListener
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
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

/**
 * requestUrl receives the image submission and pollingUrl the status checks, while the one
 * httpClient carries submission, polling and download.
 */
class RemoveWatermarkClient(
    private val apiKey: String,
    private val apiSecret: String,
    private val requestUrl: String,
    private val pollingUrl: String,
    private val httpClient: HttpClient,
    private val logger: Logger,
    private val loggable: Logger.Loggable
) {

    class Builder : RemoveWatermarkBaseBuilder<RemoveWatermarkClient>()

    /**
     * Fetches the bytes at url. expectSuccess makes a non-2xx status throw rather than return an
     * error body as image data, and that exception reaches requestTask's onFailure.
     */
    private suspend fun download(url: String, progressListener: ProgressListener? = null): ByteArray =
        httpClient.get {
            url(url)
            expectSuccess = true
            onDownload(progressListener)
        }.readBytes()

    /**
     * Asks the service for the status of msgId, sending credentials and id as headers with no
     * body. A missing error_code or error_msg, or a non-integer code, throws while parsing.
     */
    private suspend fun poll(msgId: String): PollingResult {
        val response: HttpResponse = httpClient.post {
            url(pollingUrl)
            header("api_key", apiKey)
            header("api_secret", apiSecret)
            header("msg_id", msgId)
        }
        val jsonObject = Json.decodeFromString<JsonObject>(response.body<String>())
        val errorCode = jsonObject.getValue("error_code").jsonPrimitive.int
        val errorMsg = jsonObject.getValue("error_msg").jsonPrimitive.content
        val mediaInfoList = jsonObject["media_info_list"]?.jsonArray?.getOrNull(0)?.jsonObject
        val parameter = jsonObject["parameter"]?.jsonObject
        // Only code 0 must carry media_info_list; the media_data of its first entry is the result
        // URL, and every other code yields null.
        val downloadUrl = if (errorCode == 0)
            (mediaInfoList ?: throw IllegalStateException("Media info list must not be null when error code is 0."))
                .getValue("media_data").jsonPrimitive.content
        else
            null

        // For code 0, has_watermask equal to 1 or absent gives true, so {"has_watermask":0} gives
        // false; every nonzero code gives false.
        val hasWatermark = if (errorCode == 0)
            ((parameter ?: throw IllegalStateException("Parameter must not be null when error code is 0."))
                ["has_watermask"]?.jsonPrimitive?.int ?: 1) == 1
        else
            false
        return PollingResult(errorCode, errorMsg, msgId, downloadUrl, hasWatermark)
    }

    /**
     * Posts imageUrl as the single media_info_list entry with has_watermask as 1 or 0, e.g.
     * {"media_info_list":[{"media_data":url}],"parameter":{"has_watermask":1}}.
     */
    private suspend fun submitRequest(
        imageUrl: String,
        hasWatermask: Boolean,
        onProgress: ProgressListener? = null
    ): RequestResult {
        val response: HttpResponse = httpClient.post {
            url(requestUrl)
            contentType(ContentType.Application.Json)
            header("api_key", apiKey)
            header("api_secret", apiSecret)
            val body = buildJsonObject {
                putJsonArray("media_info_list") {
                    addJsonObject { put("media_data", imageUrl) }
                }
                putJsonObject("parameter") {
                    put("has_watermask", if (hasWatermask) 1 else 0)
                }
            }.toString()
            setBody(body)
            onUpload(onProgress)
        }
        val jsonObject = Json.decodeFromString<JsonObject>(response.body<String>())
        // Absent fields fall back to code 0, message Success and a null msgId, so a reply lacking
        // msg_id still parses here.
        val errorCode = jsonObject["error_code"]?.jsonPrimitive?.int ?: 0
        val errorMsg = jsonObject["error_msg"]?.jsonPrimitive?.content ?: "Success"
        val msgId = jsonObject["msg_id"]?.jsonPrimitive?.content
        return RequestResult(errorCode, errorMsg, msgId)
    }

    /**
     * UNLIMITED capacity means send never suspends the producer. The work runs in the caller's
     * scope on IO, so cancelling that scope stops polling. The channel closes when the task ends,
     * so the flow completes.
     */
    fun requestFlow(scope: CoroutineScope, imageUrl: String): Flow<TaskMarker> =
        Channel<TaskMarker>(Channel.UNLIMITED).run {
            scope.launch(Dispatchers.IO) {
                requestTask(imageUrl, hasWatermask = true)
                close()
            }
            // A flow from consumeAsFlow can be collected only once.
            consumeAsFlow()
        }

    /**
     * Runs as an extension on the channel so send delivers markers to the flow's collector; an
     * exception from submitting, polling or downloading ends the task with one Failure.
     */
    private suspend inline fun Channel<TaskMarker>.requestTask(
        imageUrl: String,
        hasWatermask: Boolean,
        maxRequestCount: Int = Int.MAX_VALUE,
        requestTimeDelay: Long = 1_000L
    ) {
        logger.debug("RequestTask", loggable) { "Started request task with imageUrl: $imageUrl" }
        runCatching {
            val requestResult = submitRequest(imageUrl, hasWatermask)
            logger.debug("RequestTask", loggable) { "Received requestResult from imageUrl submitted: $requestResult" }
            repeat(maxRequestCount) { requestCount ->
                logger.debug("RequestTask", loggable) { "Start request task with maxRequestCount: $maxRequestCount requestTimeDelay: $requestTimeDelay." }
                // A null msgId throws here and is reported through onFailure as a Failure.
                val pollResult = poll(requestResult.msgId!!)
                logger.debug("RequestTask", loggable) { "Download task pollResult: $pollResult" }
                // The condition's value is isComplete. It is true only after a Success, the
                // Failure of an image without a watermark, or the Failure of error code 4 has been
                // sent, which leaves runCatching.
                // Polls are bounded by maxRequestCount.
                (requestCount + 1 < maxRequestCount && when (pollResult.errorCode) {
                    0 -> {
                        // Code 0 without a watermark reports WatermarkNotFoundException instead of
                        // downloading anything.
                        if (!pollResult.hasWatermark) send(Failure(WatermarkNotFoundException())) else
                        send(
                            Success(
                                pollResult.downloadUrl!!,
                                download(pollResult.downloadUrl!!)
                            )
                        )
                        true
                    }

                    // Error code 4 sends a Failure carrying the server's message and ends polling.
                    4 -> {
                        logger.debug("RequestTask", loggable) { "Send failure with error code: ${pollResult.errorCode}" }
                        send(Failure(IllegalStateException(pollResult.errorMsg)))
                        true
                    }

                    else -> {
                        // Any other code is treated as still pending, so wait requestTimeDelay
                        // milliseconds, one second by default, before polling again.
                        delay(requestTimeDelay)
                        false
                    }
                }).let { isComplete ->
                    if (isComplete) return@runCatching
                }
            }
        }.onFailure {
            // Throwables that are not Exceptions, such as Errors, are wrapped so Failure's
            // Exception field can hold them.
            send(Failure(it as? Exception ?: Exception(it)))
        }
    }

}
