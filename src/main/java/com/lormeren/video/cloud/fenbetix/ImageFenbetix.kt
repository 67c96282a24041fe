/*
 * Submits an image edit job (source image URL, mask URL, prompt, image count) to a remote service,
 * polls the service until the job leaves the pending or running state, then downloads the result
 * images in parallel. process drives the sequence: request, then repeated polling, then one
 * download per image, all inside one coroutine launched in the caller's scope. Progress is
 * reported through one unlimited channel per requested image, and each channel is handed back as a
 * Flow. request and polling are signed with headers from createAuthenticationHeader and
 * applySignHeaders. Each process call creates its own channels, so separate calls share no state.
 */
package com.lormeren.video.cloud.fenbetix

import com.lormeren.video.extension.applySignHeaders
import com.lormeren.video.extension.createAuthenticationHeader
import com.nordadex.kmp.fenbetix.FenbetixException
import com.nordadex.kmp.fenbetix.FenbetixState
import com.nordadex.konnect.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.header
import io.ktor.client.request.prepareGet
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import app.log.logWithStackTrace

/**
 * Holds the credentials, the two endpoints and the HTTP client; the request and polling endpoints
 * are fixed per instance.
 */
class ImageFenbetix(
    private val apiKey: String,
    private val apiSecret: String,
    private val requestUrl: String,
    private val pollingUrl: String,
    private val httpClient: HttpClient,
    private val logger: Logger,
    private val loggable: Logger.Loggable,
) {

    /**
     * Because expectSuccess is true, a non-success HTTP status throws instead of returning an
     * error body, and that exception reaches the per-image catch in process. The whole body is
     * read into memory, and downloadProgress receives the bytes received so far and the content
     * length.
     */
    private suspend fun download(downloadUrl: String, downloadProgress: suspend (Long, Long) -> Unit): ByteArray {
        return httpClient.prepareGet {
            url(downloadUrl)
            expectSuccess = true
            onDownload(downloadProgress)
        }.execute().readBytes()
    }

    /**
     * Makes one signed GET, with the task id sent as a header rather than as a query parameter. A
     * non-zero code becomes a result with Status.Error, an empty message and no images. A zero
     * code without a data object throws.
     */
    private suspend fun polling(
        taskId: String,
        apiKey: String,
        apiSecret: String,
    ): PollingResult {
        val sign = createAuthenticationHeader(apiKey, apiSecret)
        val jsonString = httpClient.prepareGet {
            url(pollingUrl)
            contentType(ContentType.Application.Json)
            applySignHeaders(sign)
            header("taskId", taskId)
        }.execute().body<String>()
        val json = Json.decodeFromString<JsonObject>(jsonString)
        // A missing code throws, and getValue on the next line throws NoSuchElementException when
        // message is absent.
        val errorCode = json["code"]?.jsonPrimitive?.int ?: throw IllegalStateException("Polling result is null.")
        val errorMsg = json.getValue("message").jsonPrimitive.content
        return if (errorCode == 0) {
            json["data"]?.jsonObject?.let {
                // Any status string other than the three known ones maps to Error, which ends the
                // polling loop in process.
                val status = when (it.getValue("status").jsonPrimitive.content) {
                    "success" -> Status.Success
                    "pending" -> Status.Pending
                    "running" -> Status.Running
                    else -> Status.Error
                }
                val message = it.getValue("message").jsonPrimitive.content
                val images = it["images"]?.jsonArray
                // An absent or empty images array both yield a null result list, which process
                // treats as zero images.
                if ((images?.size ?: 0) > 0) {
                    PollingResult(
                        errorCode,
                        errorMsg,
                        taskId,
                        status,
                        message,
                        images?.map {
                            // getValue throws for a missing key, so every image entry must carry
                            // all five keys or the whole poll fails.
                            val imageObject = it.jsonObject
                            val width = imageObject.getValue("width").jsonPrimitive.int
                            val height = imageObject.getValue("height").jsonPrimitive.int
                            val format = imageObject.getValue("format").jsonPrimitive.content
                            val fileSize = imageObject.getValue("fileSize").jsonPrimitive.long
                            val imageUrl = imageObject.getValue("imageUrl").jsonPrimitive.content
                            ResultImage(format, imageUrl)
                        })
                } else {
                    PollingResult(
                        errorCode,
                        errorMsg,
                        taskId,
                        status,
                        message,
                        null,
                    )
                }
            } ?: throw IllegalStateException("Polling result is null.")
        } else {
            PollingResult(
                errorCode,
                errorMsg,
                taskId,
                Status.Error,
                "",
                null,
            )
        }
    }

    /**
     * Posts a signed JSON body and reports upload progress through uploadProgress. The size
     * parameter is sent as the image count, and the output format is always png.
     */
    private suspend fun request(
        imageUrl: String,
        maskUrl: String,
        apiKey: String,
        apiSecret: String,
        prompt: String,
        size: Int,
        uploadProgress: suspend (Long, Long) -> Unit,
    ): RequestResult {
        val sign = createAuthenticationHeader(apiKey, apiSecret)
        return httpClient.preparePost {
            url(requestUrl)
            contentType(ContentType.Application.Json)
            applySignHeaders(sign)
            val dataString = buildJsonObject {
                put("image", imageUrl)
                put("mask", maskUrl)
                put("format", "png")
                put("count", size)
                put("prompt", prompt)
            }.toString()
            setBody(dataString)
            onUpload(uploadProgress)
        }.execute().body<String>().let {
            Json.decodeFromString<JsonObject>(it).let {
                // code and message must both be present, or getValue throws before any result is
                // built.
                val errorCode = it.getValue("code").jsonPrimitive.int
                val errorMsg = it.getValue("message").jsonPrimitive.content
                if (errorCode == 0) {
                    // taskId is null when data or its taskId key is missing, even though the code
                    // is 0; process turns that into a failure.
                    val msgId = it["data"]?.jsonObject?.get("taskId")?.jsonPrimitive?.content
                    RequestResult(
                        0,
                        "Success",
                        msgId,
                    )
                } else {
                    RequestResult(
                        errorCode,
                        errorMsg,
                        null,
                    )
                }
            }
        }
    }

    /**
     * Returns the flows right away while the work runs on Dispatchers.IO in the given scope, so
     * cancelling the scope stops it. A negative count makes List throw. A count of 0 still sends
     * the request but returns no flows.
     */
    fun process(
        scope: CoroutineScope,
        imageUrl: String,
        maskUrl: String,
        prompt: String,
        count: Int,
    ): List<Flow<FenbetixState>> {
        // With unlimited capacity, send never suspends and no progress event is dropped, however
        // slowly a flow is collected.
        val channels = List(count) { Channel<FenbetixState>(Channel.UNLIMITED) }
        // The loop has no practical bound: 2147483647 polls at one second apart is about 68 years.
        // It ends only on a terminal status, an exception or cancellation.
        val pollingTimes = Int.MAX_VALUE
        val pollingInterval = 1000L
        scope.launch(Dispatchers.IO) {
            try {
                // Every flow first emits Idle, then the same Uploading and Polling events, before
                // the flows diverge at download time.
                channels.forEach { it.send(FenbetixState.Idle()) }
                logger.debug("ImageFenbetix", loggable) { "Image fenbetix start: url = $imageUrl" }
                val requestResult = request(
                    imageUrl, maskUrl, apiKey, apiSecret, prompt, count,
                ) { bytesSent, contentLength ->
                    channels.forEach { it.send(FenbetixState.Uploading(bytesSent, contentLength)) }
                    logger.debug("ImageFenbetix", loggable) { "Image fenbetix uploading: $bytesSent/$contentLength" }
                }
                if (requestResult.errorCode == 0) {
                    // A null task id is thrown here and caught below, so every flow receives
                    // Failure.
                    val taskId = requestResult.taskId ?: throw IllegalStateException("Msg id must not be null.")
                    var pollingResult: PollingResult? = null
                    // Poll until the task leaves the pending/running state.
                    for (i in 1..pollingTimes) {
                        channels.forEach { it.send(FenbetixState.Polling(i)) }
                        logger.debug("ImageFenbetix", loggable) { "Image fenbetix polling: times = $i" }
                        pollingResult = polling(taskId, apiKey, apiSecret)
                        // The loop breaks on Success or Error, so no delay follows the final poll.
                        if (pollingResult.status != Status.Pending &&
                            pollingResult.status != Status.Running
                        ) {
                            break
                        }
                        delay(pollingInterval)
                    }
                    // This can hold only if the loop body never ran.
                    if (pollingResult == null) {
                        throw IllegalStateException("Polling result must not be null.")
                    }
                    // Example: with count 3 and two images, flows 0 and 1 download, and flow 2
                    // gets a missing-image Failure at the drop step. With count 3 and four images,
                    // only three are downloaded, and drop(4) leaves no flow to fail.
                    if (pollingResult.status == Status.Success) {
                        // Images beyond the number of flows are not downloaded; flows with no
                        // matching image receive a Failure.
                        pollingResult.result.orEmpty().take(channels.size).mapIndexed { index, resultImage ->
                            async(Dispatchers.IO) {
                                // Each async writes only to the channel at its own index, so
                                // concurrent downloads never share a channel.
                                val channel = channels[index]
                                try {
                                    val imageUrl = resultImage.imageUrl ?: throw IllegalStateException("Download url must not be null.")
                                    // Each download progress event goes to this image's channel
                                    // alone, and the debug line is logged only when the send
                                    // succeeds.
                                    val downloadBytes = download(imageUrl) { bytesSent, contentLength ->
                                        channel.trySendBlocking(
                                            FenbetixState.Downloading(bytesSent, contentLength),
                                        ).onSuccess {
                                            logger.debug("ImageFenbetix", loggable) {
                                                "Image fenbetix downloading: $bytesSent/$contentLength"
                                            }
                                        }
                                    }
                                    channel.send(FenbetixState.Success(downloadBytes))
                                    logger.debug("ImageFenbetix", loggable) { "Image fenbetix success: bytes = ${downloadBytes.size}" }
                                } catch (e: Exception) {
                                    // A download failure is contained to its own flow; the other
                                    // downloads continue, and awaitAll does not fail because every
                                    // branch catches.
                                    channel.send(FenbetixState.Failure(e))
                                    logger.logWithStackTrace("ImageFenbetix", "Image fenbetix failure:", e)
                                }
                            }
                        }.awaitAll()
                        // Flows whose index is at or beyond the number of returned images receive
                        // a Failure.
                        channels.drop(pollingResult.result.orEmpty().size).forEach {
                            it.send(FenbetixState.Failure(IllegalStateException("Result image is missing.")))
                        }
                    } else {
                        // This covers both an Error status from the service and a non-zero polling
                        // code, which polling also reports as Error.
                        throw FenbetixException(pollingResult.errorMsg)
                    }
                } else {
                    throw FenbetixException(requestResult.errorMsg)
                }
            } catch (e: Exception) {
                // Every flow gets the same exception, including the flows that were only waiting
                // on upload or polling.
                channels.forEach { it.send(FenbetixState.Failure(e)) }
                logger.logWithStackTrace("ImageFenbetix", "Image fenbetix failure:", e)
            } finally {
                // Closing in finally lets every collector complete, whether the work succeeded,
                // failed or was cancelled.
                channels.forEach { it.close() }
                logger.debug("ImageFenbetix", loggable) { "Image fenbetix channel closed." }
            }
        }
        // consumeAsFlow allows one collection per flow; a second collection throws
        // IllegalStateException.
        return channels.map { it.consumeAsFlow() }
    }

    /**
     * result is null both when the service reports an error code and when a successful poll lists
     * no images.
     */
    data class PollingResult(
        val errorCode: Int,
        val errorMsg: String,
        val taskId: String,
        val status: Status,
        val message: String,
        val result: List<ResultImage>?,
    )

    /**
     * taskId is null on any non-zero code.
     */
    data class RequestResult(
        val errorCode: Int,
        val errorMsg: String,
        val taskId: String?,
    )

    /**
     * Pending and Running keep process polling; Success and Error end the loop.
     */
    enum class Status {
        Pending,
        Running,
        Success,
        Error,
    }

    /**
     * Holds the download URL for one generated image; process reads only imageUrl.
     */
    class ResultImage(
        format: String,
        imageUrl: String,
    ) {
        val imageUrl: String? = imageUrl
    }

    /**
     * Mutable settings with defaults for logging. The credentials, endpoints and client start as
     * null until assigned.
     */
    class FenbetixConfig {

        var logger: Logger = Logger.DEFAULT
        var logConfig: Logger.Loggable = Logger.Loggable.Defaults.ALWAYS
        var apiKey: String? = null
        var apiSecret: String? = null
        var requestUrl: String? = null
        var pollingUrl: String? = null
        var httpClient: HttpClient? = null

        /**
         * All three durations are converted to whole milliseconds: 5 seconds gives 5000, and 10
         * minutes gives 600000.
         */
        val pollingInterval = 5.seconds.inWholeMilliseconds
        val requestTimeout = 10.minutes.inWholeMilliseconds
        val processTimeout = 10.minutes.inWholeMilliseconds
    }
}
