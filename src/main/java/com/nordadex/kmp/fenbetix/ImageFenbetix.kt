/*
 * Sends an image URL and a mask URL to a remote generation endpoint, polls for the result, then
 * downloads the produced bytes, reporting each stage as a FenbetixState on a Flow. process runs
 * the whole sequence in one coroutine on Dispatchers.IO: a signed POST through request, a loop of
 * signed GETs through polling, then download. Every state goes into a single unlimited Channel
 * that is closed in a finally block, so the returned Flow completes after the run ends in a
 * Failure or a Success. Builder checks the credentials and creates a default HttpClient with
 * timeouts when none is given.
 */
package com.nordadex.kmp.fenbetix

import io.ktor.util.generateNonce
import com.nordadex.kmp.neptune.datetime.ServerTime
import com.nordadex.kmp.neptune.datetime.TimeUnit
import com.nordadex.kmp.neptune.security.ApiSecurity
import com.nordadex.konnect.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.accept
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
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
 * Holds the credentials, both endpoint URLs, the HTTP client and the logger used by all three HTTP
 * steps of a run.
 */
class ImageFenbetix(
    private val apiKey: String,
    private val apiSecret: String,
    private val requestUrl: String,
    private val pollingUrl: String,
    private val httpClient: HttpClient,
    private val logger: Logger,
    private val loggable: Logger.Loggable
) {
    /**
     * errorCode 0 means the response contained msg_id, which is then set; any other code comes
     * from the response's code and message fields, with msgId null.
     */
    private data class RequestResult(
        val errorCode: Int,
        val errorMsg: String,
        val msgId: String?
    )

    /**
     * errorCode 0 means media_info_list was present and downloadUrl holds its first media_data;
     * otherwise the code and message come from error_code and error_msg, and downloadUrl is null.
     */
    private data class PollingResult(
        val errorCode: Int,
        val errorMsg: String,
        val msgId: String,
        val downloadUrl: String?
    )

    class Builder {
        lateinit var requestUrl: String
        lateinit var pollingUrl: String
        lateinit var apiKey: String
        lateinit var apiSecret: String
        lateinit var httpClient: HttpClient

        /**
         * logger and the three timeouts are val, so a caller can change only logConfig among these
         * defaults.
         */
        val logger = Logger.DEFAULT
        var logConfig: Logger.Loggable = Logger.Loggable.ALWAYS

        /**
         * The timeouts apply only to the client that build creates; a supplied httpClient keeps
         * its own settings. HttpTimeout's requestTimeoutMillis bounds the whole call, so with this
         * client a POST, poll or download that takes longer than 5 s fails even though the connect
         * and socket limits are 10 minutes.
         */
        val requestTimeoutMillis = 5000L
        val connectTimeoutMillis = 600000L
        val socketTimeoutMillis = 600000L
        /**
         * Only apiKey and apiSecret are checked here; if requestUrl or pollingUrl was never set,
         * reading it in the constructor call throws UninitializedPropertyAccessException.
         */
        fun build(): ImageFenbetix {
            if (!this::apiKey.isInitialized) {
                error("Image fenbetix ppi key must be set.")
            }
            if (!this::apiSecret.isInitialized) {
                error("Image fenbetix secret must be set.")
            }
            if (!this::httpClient.isInitialized) {
                httpClient = HttpClient {
                    install(HttpTimeout) {
                        requestTimeoutMillis = this@Builder.requestTimeoutMillis
                        socketTimeoutMillis = this@Builder.socketTimeoutMillis
                        connectTimeoutMillis = this@Builder.connectTimeoutMillis
                    }
                }
            }
            return ImageFenbetix(
                apiKey = apiKey,
                apiSecret = apiSecret,
                requestUrl = requestUrl,
                pollingUrl = pollingUrl,
                httpClient = httpClient,
                logger = logger,
                loggable = logConfig,
            )
        }

    }

    /**
     * Returns right away; the work runs in scope and stops if scope is cancelled. States arrive in
     * the order Idle, Uploading repeated, Polling(n) repeated, Downloading repeated, ending in
     * Failure or Success. timestamp is used for the first signature, so it must match what the
     * server will accept.
     */
    fun process(
        scope: CoroutineScope,
        imageUrl: String,
        maskUrl: String,
        timestamp: Long,
        prompt: String,
        width: Int,
        height: Int,
        steps: Int
    ): Flow<FenbetixState> {
        val strength = 0.4f
        // With Int.MAX_VALUE the count never limits the loop in practice; it ends only on a code
        // other than 29901 or 500108, on an exception, or on cancellation.
        val pollingTimes = Int.MAX_VALUE
        val pollingInterval = 1000L
        // An unlimited buffer means send never suspends and trySendBlocking in the download
        // callback succeeds while the channel is open, so a slow collector does not stall the
        // network calls.
        val channel = Channel<FenbetixState>(Channel.UNLIMITED)
        scope.launch(Dispatchers.IO) {
            try {
                channel.send(FenbetixState.Idle())
                logger.debug(TAG, loggable) {
                    "Image fenbetix start: url = $imageUrl"
                }
                // One nonce serves the POST and every poll; the first signature combines the key,
                // the caller's timestamp, the secret and this nonce.
                val nonce = generateNonce()
                val sign = ApiSecurity.createSignature(
                    accessKeyId = apiKey,
                    timestamp = timestamp,
                    secretAccessKey = apiSecret,
                    nonce = nonce
                )
                val requestResult = request(
                    imageUrl = imageUrl,
                    maskUrl = maskUrl,
                    apiKey = apiKey,
                    timestamp = timestamp,
                    nonce = nonce,
                    sign = sign,
                    strength = strength,
                    prompt = prompt,
                    width = width,
                    height = height,
                    steps = steps,
                    onProgress = { bytesSentTotal, contentLength ->
                        channel.send(FenbetixState.Uploading(bytesSentTotal, contentLength))
                        logger.debug(TAG, loggable) {
                            "Image fenbetix uploading: $bytesSentTotal/$contentLength"
                        }
                    }
                )
                // A nonzero code means the POST response had no msg_id; the server's message is
                // wrapped and no polling happens.
                if (requestResult.errorCode != 0) {
                    val exception = FenbetixException(requestResult.errorMsg)
                    channel.send(FenbetixState.Failure(exception))
                    logger.error(TAG, loggable) {
                        "Image fenbetix failure: $exception"
                    }
                } else {
                    // msgId is always set when errorCode is 0, so this error call is only a guard.
                    val msgId = requestResult.msgId ?: error("Msg id must not be null.")
                    var pollingParamsTimestamp = timestamp
                    var pollingSign = sign
                    var index = 0
                    var pollResult: PollingResult? = null
                    // Example: poll 1 returns 29901, so Polling(1) is sent and the loop waits 1 s;
                    // poll 2 returns 500108, so a new timestamp and sign are made and poll 3
                    // follows with no delay; poll 3 returns 0 and the loop breaks.
                    while (index < pollingTimes) {
                        val times = index + 1
                        channel.send(FenbetixState.Polling(times))
                        logger.debug(TAG, loggable) {
                            "Image fenbetix polling: times = $times"
                        }
                        // The nonce is reused on every poll; the sign is recomputed whenever the
                        // timestamp is refreshed.
                        pollResult = polling(
                            msgId = msgId,
                            appKey = apiKey,
                            timestamp = pollingParamsTimestamp,
                            nonce = nonce,
                            sign = pollingSign,
                        )
                        // 29901 is treated as not finished yet, and 500108 as a timestamp the
                        // server rejects; any other code, including 0, stops polling.
                        if (pollResult.errorCode == 29901) {
                            // Wait before the next polling attempt.
                            delay(pollingInterval)
                        } else if (pollResult.errorCode == 500108) {
                            // Refresh the timestamp from the server clock before polling again.
                            pollingParamsTimestamp = ServerTime.getTimestamp(TimeUnit.SECOND)
                            pollingSign = ApiSecurity.createSignature(
                                accessKeyId = apiKey,
                                timestamp = pollingParamsTimestamp,
                                secretAccessKey = apiSecret,
                                nonce = nonce
                            )
                        } else {
                            break
                        }
                        index++
                    }
                    // pollingTimes is greater than zero, so at least one poll has run and
                    // pollResult is set here.
                    val last = pollResult ?: error("Polling result must not be null.")
                    // Any code left after the loop other than 0 is reported with the server's
                    // error_msg.
                    if (last.errorCode != 0) {
                        val exception = FenbetixException(last.errorMsg)
                        channel.send(FenbetixState.Failure(exception))
                        logger.error(TAG, loggable) {
                            "Image fenbetix failure: $exception"
                        }
                    } else {
                        val downloadUrl = last.downloadUrl ?: error("Download url must not be null.")
                        // The progress callback cannot suspend on the channel here, so it uses
                        // trySendBlocking; the progress line is logged only if the send succeeded.
                        val downloadBytes = download(
                            url = downloadUrl,
                            onProgress = { bytesSentTotal, contentLength ->
                                channel.trySendBlocking(FenbetixState.Downloading(bytesSentTotal, contentLength))
                                    .onSuccess {
                                        logger.debug(TAG, loggable) {
                                            "Image fenbetix downloading: $bytesSentTotal/$contentLength"
                                        }
                                    }
                            }
                        )
                        channel.send(FenbetixState.Success(downloadBytes))
                        logger.debug(TAG, loggable) {
                            "Image fenbetix success: bytes = ${downloadBytes.size}"
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches JSON parse errors, missing response keys, HTTP and timeout exceptions
                // and the error() guards above, and forwards the exception unchanged as Failure.
                channel.send(FenbetixState.Failure(e))
                logger.error(TAG, loggable) {
                    "Image fenbetix failure: $e"
                }
            } finally {
                // Closing with null makes the Flow complete normally instead of with an exception,
                // which is why failures are sent as values first.
                channel.close(null)
                logger.debug(TAG, loggable) {
                    "Image fenbetix channel closed."
                }
            }
        }
        return channel.receiveAsFlow()
    }

    /**
     * Builds a JSON body with two media entries, image first and mask second, both marked as URLs,
     * plus a parameter object holding strength, prompt, size and steps.
     */
    private suspend fun request(
        imageUrl: String,
        maskUrl: String,
        apiKey: String,
        timestamp: Long,
        nonce: String,
        sign: String,
        strength: Float,
        prompt: String,
        width: Int,
        height: Int,
        steps: Int,
        onProgress: (suspend (Long, Long) -> Unit)? = null
    ): RequestResult {
        // expectSuccess is not set for this call, so with a default client a non-2xx body is still
        // parsed and a server error reaches the code and message branch.
        val response = httpClient.post {
            url(requestUrl)
            accept(ContentType.Application.Json)
            header("X-Nonce", nonce)
            header("X-App-Key", apiKey)
            header("X-Timestamp", timestamp)
            header("X-Sign", sign)
            val params = buildJsonObject {
                putJsonArray("media_info_list") {
                    addJsonObject {
                        put("media_data", imageUrl)
                        putJsonObject("media_profiles") {
                            put("media_data_type", "url")
                        }
                    }
                    addJsonObject {
                        put("media_data", maskUrl)
                        putJsonObject("media_profiles") {
                            put("media_data_type", "url")
                        }
                    }
                }
                putJsonObject("parameter") {
                    put("rsp_media_type", "url")
                    put("strength", strength)
                    put("prompt", prompt)
                    put("width", width)
                    put("height", height)
                    put("steps", steps)
                }
            }
            // The body is the serialized JSON text of params.
            setBody(params.toString())
            onUpload(listener = onProgress)
        }
        val json =
            Json.decodeFromString(JsonObject.serializer(), response.body<String>())
        // Success is judged only by the presence of msg_id; otherwise both code and message must
        // be present, or getValue throws NoSuchElementException, which process reports as Failure.
        if (json.containsKey("msg_id")) {
            val msgId = json.getValue("msg_id").jsonPrimitive.content
            return RequestResult(
                errorCode = 0,
                errorMsg = "Success",
                msgId = msgId
            )
        } else {
            val errorCode = json.getValue("code").jsonPrimitive.int
            val errorMsg = json.getValue("message").jsonPrimitive.content
            return RequestResult(
                errorCode = errorCode,
                errorMsg = errorMsg,
                msgId = null
            )
        }
    }

    /**
     * Sends the same four auth headers as request, with the task id as the msg_id query parameter.
     */
    private suspend fun polling(
        msgId: String,
        appKey: String,
        timestamp: Long,
        nonce: String,
        sign: String
    ): PollingResult {
        val response = httpClient.get {
            url(pollingUrl)
            accept(ContentType.Application.Json)
            header("X-Nonce", nonce)
            header("X-App-Key", appKey)
            header("X-Timestamp", timestamp)
            header("X-Sign", sign)
            parameter("msg_id", msgId)
        }
        val json =
            Json.decodeFromString(JsonObject.serializer(), response.body<String>())
        // Only the first entry of media_info_list is read; an empty array throws
        // IndexOutOfBoundsException. Error fields here are error_code and error_msg, unlike the
        // code and message keys that request reads.
        return if (json.containsKey("media_info_list")) {
            val downloadUrl = json.getValue("media_info_list")
                .jsonArray[0].jsonObject.getValue("media_data").jsonPrimitive.content
            PollingResult(
                errorCode = 0,
                errorMsg = "Success",
                msgId = msgId,
                downloadUrl = downloadUrl
            )
        } else {
            val errorCode = json.getValue("error_code").jsonPrimitive.int
            val errorMsg = json.getValue("error_msg").jsonPrimitive.content
            PollingResult(
                errorCode = errorCode,
                errorMsg = errorMsg,
                msgId = msgId,
                downloadUrl = null
            )
        }
    }

    /**
     * expectSuccess makes a non-2xx response throw, which process reports as Failure; readBytes
     * holds the whole body in memory.
     */
    private suspend fun download(
        url: String,
        onProgress: (suspend (Long, Long) -> Unit)? = null
    ): ByteArray {
        return httpClient.get {
            url(url)
            expectSuccess = true
            onDownload(onProgress)
        }.readBytes()
    }

}

/**
 * Top-level public tag passed to every logger call in this class.
 */
const val TAG = "ImageFenbetix"
