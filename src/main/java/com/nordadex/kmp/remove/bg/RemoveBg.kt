/*
 * Sends one image to a background-removal HTTP endpoint as a multipart POST and reports progress
 * and the result as a stream of TransferState2 values. RemoveBg.request starts a coroutine that
 * drives the Ktor call, and a private helper fills in the headers, form fields and progress hooks.
 * The coroutine pushes states into an unbounded channel that the caller reads as a Flow. The
 * nested Builder requires an API key and creates an HttpClient with timeouts when none is given.
 */
package com.nordadex.kmp.remove.bg

import com.nordadex.konnect.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.onUpload
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.readBytes
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.IO
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/**
 * Holds the settings for every request; instances come from Builder or direct construction.
 */
class RemoveBg(
    val apiKey: String,
    val httpClient: HttpClient,
    val logger: Logger,
    val loggable: Logger.Loggable,
    val requestUrl: String,
) {

    /**
     * Returns at once; the network work runs in a coroutine launched in the given scope, so states
     * arrive only while that scope is active.
     */
    fun request(
        scope: CoroutineScope,
        data: ByteArray,
        size: RemoveBgSize,
        channels: RemoveBgChannels,
    ): Flow<TransferState2> {
        // Only size and channels come from the caller; type, level, format, crop and extras are
        // fixed here for every call.
        val type = RemoveBgType.AUTO
        val level = RemoveBgTypeLevel.NONE
        val format = RemoveBgFormat.AUTO
        val crop = false
        val extras = emptyMap<String, String>()
        // The unlimited buffer means send never suspends, so progress callbacks never wait for a
        // slow collector.
        val channel = Channel<TransferState2>(Channel.UNLIMITED)
        scope.launch(Dispatchers.IO) {
            try {
                // Idle is always the first state, emitted before the request is built.
                channel.send(TransferState2.Idle)
                logger.debug(TAG, loggable) { "Start" }
                val response = httpClient.post(requestUrl) {
                    setupHttpRequestBuilder(
                        builder = this,
                        data = data,
                        type = type,
                        level = level,
                        size = size,
                        format = format,
                        channels = channels,
                        crop = crop,
                        extras = extras,
                        onUpload = { bytesSentTotal, contentLength ->
                            channel.send(TransferState2.Uploading(bytesSentTotal, contentLength))
                            logger.debug(TAG, loggable) { "Uploading: $bytesSentTotal/$contentLength" }
                            // Upload finished, the server is now processing the image.
                            if (bytesSentTotal == contentLength) {
                                // Pending marks the gap between the last uploaded byte and the
                                // first downloaded one, for example once 2048 of 2048 bytes have
                                // been sent.
                                channel.send(TransferState2.Pending)
                                logger.debug(TAG, loggable) { "Processing" }
                            }
                        },
                        onDownload = { bytesSentTotal, contentLength ->
                            channel.send(TransferState2.Downloading(bytesSentTotal, contentLength))
                            logger.debug(TAG, loggable) { "Downloading: $bytesSentTotal/$contentLength" }
                        }
                    )
                }
                // The whole response body is read into memory before Success is emitted.
                val resultBytes = response.readBytes()
                channel.send(TransferState2.Success(resultBytes))
                logger.debug(TAG, loggable) { "Success: bytes = ${resultBytes.size}" }
            } catch (exception: Exception) {
                // Any exception, including a non-2xx status turned into an exception by
                // expectSuccess, ends the stream with Failure instead of being rethrown.
                channel.send(TransferState2.Failure(exception))
                logger.error(TAG, loggable) { "Failure: $exception" }
            } finally {
                // Closing in finally ends the Flow after Success or Failure, so collection
                // completes either way.
                channel.close()
                logger.debug(TAG, loggable) { "Channel closed" }
            }
        }
        // consumeAsFlow lets the returned Flow be collected only once; a second collection throws
        // IllegalStateException.
        return channel.consumeAsFlow()
    }

    /**
     * Mutates the builder in place; it runs inside the post block before the request is sent.
     */
    private fun setupHttpRequestBuilder(
        builder: HttpRequestBuilder,
        data: ByteArray,
        type: RemoveBgType,
        level: RemoveBgTypeLevel,
        size: RemoveBgSize,
        format: RemoveBgFormat,
        channels: RemoveBgChannels,
        crop: Boolean,
        extras: Map<String, String>,
        onUpload: suspend (Long, Long) -> Unit,
        onDownload: suspend (Long, Long) -> Unit
    ) {
        // Makes Ktor throw for error responses, which request turns into a Failure state.
        builder.expectSuccess = true
        builder.header("X-Api-Key", apiKey)
        builder.setBody(
            MultiPartFormDataContent(
                formData {
                    // The image bytes are always labelled image/png, whatever format they actually
                    // are.
                    append(
                        key = "image_file".encodeURLParameter(),
                        value = data,
                        headers = Headers.build {
                            append(HttpHeaders.ContentType, "image/png")
                            append(HttpHeaders.ContentDisposition, "filename=${"image".encodeURLParameter()}")
                        }
                    )
                    // Each option is sent as a text form field built from the enum's rawValue;
                    // crop becomes "true" or "false".
                    append(key = "size".encodeURLParameter(), value = size.rawValue)
                    append(key = "type".encodeURLParameter(), value = type.rawValue)
                    append(key = "type_level".encodeURLParameter(), value = level.rawValue)
                    append(key = "format".encodeURLParameter(), value = format.rawValue)
                    append(key = "crop".encodeURLParameter(), value = "$crop")
                    append(key = "channels".encodeURLParameter(), value = channels.rawValue)
                    // Extras are appended after the fixed fields, so a key that repeats one of
                    // them is sent twice.
                    extras.forEach { (key, value) ->
                        append(key = key.encodeURLParameter(), value = value)
                    }
                }
            )
        )
        // The hooks receive cumulative byte counts and the total content length.
        builder.onUpload(onUpload)
        builder.onDownload(onDownload)
    }

    class Builder {

        lateinit var apiKey: String
        lateinit var httpClient: HttpClient
        var logger: Logger = Logger.DEFAULT
        var loggable: Logger.Loggable = Logger.Loggable.Defaults.ALWAYS
        /**
         * 5 * 1000 = 5000 ms for connecting; the two 10-minute values below equal 600000 ms. They
         * apply only to a client this Builder creates.
         */
        private val connectTimeoutMillis: Long = 5 * 1000L
        private val requestTimeoutMillis: Long = 10 * 60 * 1000L
        private val socketTimeoutMillis: Long = 10 * 60 * 1000L
        /** The system property removebg.request.url, else the service's own address. */
        private val requestUrl: String = System.getProperty("removebg.request.url", "https://api.removebg.example/v1.0/removebg")

        /**
         * Throws IllegalStateException when apiKey was never assigned; a missing httpClient is
         * filled in instead.
         */
        fun build(): RemoveBg {
            if (!::apiKey.isInitialized) {
                throw IllegalStateException("Remove bg api key must be set.")
            }
            if (!::httpClient.isInitialized) {
                // The created client is also stored in this Builder, so a later build reuses it.
                httpClient = HttpClient {
                    install(HttpTimeout) {
                        connectTimeoutMillis = this@Builder.connectTimeoutMillis
                        socketTimeoutMillis = this@Builder.socketTimeoutMillis
                        requestTimeoutMillis = this@Builder.requestTimeoutMillis
                    }
                }
            }
            // requestUrl is read once when the Builder is constructed, so changing the property
            // afterwards has no effect on it.
            return RemoveBg(
                apiKey = apiKey,
                httpClient = httpClient,
                logger = logger,
                loggable = loggable,
                requestUrl = requestUrl,
            )
        }

    }

    companion object {

        private const val TAG = "RemoveBg"

    }

}
