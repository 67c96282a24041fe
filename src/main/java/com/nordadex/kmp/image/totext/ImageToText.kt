/*
 * Posts one image to a signed JSON endpoint and reports the exchange as a flow of progress
 * markers: a start marker, upload and download progress, then a success carrying the returned
 * strings or a failure. The work runs in a coroutine launched in the caller's scope on
 * Dispatchers.IO. That coroutine feeds an unlimited channel, and the returned flow drains it. The
 * channel is closed in the finally block, so collectors finish on every outcome. Builder checks
 * the required settings and supplies a default client with timeouts when none is given.
 */
package com.nordadex.kmp.image.totext

import com.nordadex.kmp.neptune.security.ApiSecurity
import com.nordadex.konnect.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.util.generateNonce
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Holds the credentials, endpoint and client used for every request; instances are normally made
 * by Builder.
 */
public class ImageToText(
    private val apiKey: String,
    private val apiSecret: String,
    private val requestUrl: String,
    private val httpClient: HttpClient,
    logger: Logger,
    loggable: Logger.Loggable,
) {
    /**
     * Work starts as soon as this is called, not when the flow is collected; the caller's
     * timestamp goes into both the signature and the X-Timestamp header, so the two always agree.
     */
    public fun request(
        scope: CoroutineScope, imageData: String, timestamp: Long
    ): Flow<ProgressMarker> {
        // Unlimited capacity lets trySendBlocking in the upload and download callbacks deliver
        // without suspending or dropping markers.
        val channel = Channel<ProgressMarker>(capacity = Channel.UNLIMITED)
        scope.launch(Dispatchers.IO) {
            try {
                channel.send(ImageToTextStarted())
                // A fresh nonce per call is shared by the signature and the X-Nonce header.
                val nonce = generateNonce()
                val envSign = ApiSecurity.createSignature(apiKey, timestamp, apiSecret, nonce)
                val response: HttpResponse = httpClient.post {
                    url(requestUrl)
                    contentType(ContentType.Application.Json)
                    header("X-Nonce", nonce)
                    header("X-App-Key", apiKey)
                    header("X-Timestamp", timestamp)
                    header("X-Sign", envSign)
                    // The body is a one-element media_info_list whose entry carries the image
                    // string and a fixed jpg type.
                    val bodyJson = buildJsonObject {
                        putJsonArray("media_info_list") {
                            addJsonObject {
                                put("media_data", imageData)
                                putJsonObject("media_profiles") {
                                    put("media_data_type", "jpg")
                                }
                            }
                        }
                    }
                    setBody(bodyJson.toString())

                    onUpload { bytesSentTotal, contentLength ->
                        channel.trySendBlocking(UploadProgress(bytesSentTotal, contentLength))
                        // Sent only when the bytes sent reach the reported length: 2048 of 2048
                        // sends it, 1024 of 2048 does not.
                        if (bytesSentTotal == contentLength) {
                            channel.trySendBlocking(ImageToTextUploaded())
                        }
                    }

                    onDownload { bytesSent, contentLength ->
                        channel.trySendBlocking(DownloadProgress(bytesSent, contentLength))
                    }
                }
                // The body is read as text and parsed; a non-JSON body throws and ends as a
                // failure marker in the catch.
                val jsonResult = Json.decodeFromString<JsonObject>(response.body())
                val mediaInfoList = jsonResult["media_info_list"]?.let {
                    it.jsonArray
                }
                // The presence of media_info_list is taken as success; only the first entry is
                // read, so an empty list or a missing media_extra throws and becomes a failure.
                if (mediaInfoList != null) {
                    val mediaExtra = mediaInfoList[0].jsonObject.getValue("media_extra")
                    val mediaExtraList =
                        mediaExtra.jsonArray.map { jsonElement ->
                            jsonElement.jsonPrimitive.content
                        }
                    // The strings are copied into a new ArrayList.
                    channel.send(ImageToTextSuccess(ArrayList(mediaExtraList)))
                } else {
                    // Without media_info_list the response must carry a primitive message field,
                    // or getValue throws and the catch reports that exception instead.
                    val message =
                        jsonResult.getValue("message").jsonPrimitive.content
                    channel.send(ImageToTextFailure(ImageToTextException(message)))
                }
            } catch (e: Exception) {
                // Network, parsing and server errors all reach the collector as one failure marker
                // rather than as an exception from the flow.
                channel.send(ImageToTextFailure(e))
            } finally {
                // Closing ends the flow for the collector after the final marker.
                channel.close()
            }
        }
        // receiveAsFlow hands each marker to only one collector, so several collectors would split
        // the markers between them.
        return channel.receiveAsFlow()
    }

    /**
     * Collects settings; apiKey, apiSecret and requestUrl must be set before build, or it throws
     * IllegalStateException.
     */
    @Suppress("NotCloseable")
    public class Builder {
        public var logger: Logger = Logger.DEFAULT
        public var loggable: Logger.Loggable = Logger.Loggable.ALWAYS
        public lateinit var requestUrl: String
        public lateinit var apiKey: String
        public lateinit var apiSecret: String
        public lateinit var httpClient: HttpClient
        /**
         * These timeouts are fixed values and apply only to the default client that build creates.
         */
        public val connectTimeoutMillis: Long = 5 * 1000L
        public val requestTimeoutMillis: Long = 10 * 60 * 1000L
        public val socketTimeoutMillis: Long = 10 * 60 * 1000L

        public fun build(): ImageToText {
            if (!::apiKey.isInitialized) {
                throw IllegalStateException("Image classification api key must be set.")
            }

            if (!::apiSecret.isInitialized) {
                throw IllegalStateException("Image classification secret must be set.")
            }

            if (!::requestUrl.isInitialized) {
                throw IllegalStateException("Image classification request url must be set.")
            }

            // A client supplied by the caller is used as is, with its own timeout settings.
            if (!::httpClient.isInitialized) {
                httpClient = HttpClient {
                    install(HttpTimeout) {
                        connectTimeoutMillis = this@Builder.connectTimeoutMillis
                        socketTimeoutMillis = this@Builder.socketTimeoutMillis
                        requestTimeoutMillis = this@Builder.requestTimeoutMillis
                    }
                }
            }

            return ImageToText(
                apiKey = apiKey,
                apiSecret = apiSecret,
                requestUrl = requestUrl,
                httpClient = httpClient,
                logger = logger,
                loggable = loggable
            )
        }
    }
}
