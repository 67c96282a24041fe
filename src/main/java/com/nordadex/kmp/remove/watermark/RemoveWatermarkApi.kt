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
import io.ktor.client.statement.readBytes
import io.ktor.http.ContentType
import io.ktor.http.contentType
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
 * The remove-watermark service as the image and video requests use it: submit a media URL to
 * requestUrl, poll pollingUrl with the message id, download the finished file. The key and secret
 * go as headers on the submit and poll calls, as RemoveWatermarkClient sends them.
 */
abstract class RemoveWatermarkApi(
    private val apiKey: String,
    private val apiSecret: String,
    private val requestUrl: String,
    private val pollingUrl: String,
    private val httpClient: HttpClient,
    val logger: Logger,
    val loggable: Logger.Loggable,
) {
    protected suspend fun submit(mediaUrl: String, overseas: Boolean, onUpload: ProgressListener?): RequestResult {
        val response = httpClient.post {
            url(requestUrl)
            contentType(ContentType.Application.Json)
            header("api_key", apiKey)
            header("api_secret", apiSecret)
            setBody(buildJsonObject {
                putJsonArray("media_info_list") {
                    addJsonObject { put("media_data", mediaUrl) }
                }
                putJsonObject("parameter") {
                    put("has_watermask", 1)
                    put("overseas", if (overseas) 1 else 0)
                }
            }.toString())
            onUpload(onUpload)
        }
        val json = Json.decodeFromString<JsonObject>(response.body<String>())
        return RequestResult(
            json["error_code"]?.jsonPrimitive?.int ?: 0,
            json["error_msg"]?.jsonPrimitive?.content ?: "Success",
            json["msg_id"]?.jsonPrimitive?.content
        )
    }

    suspend fun polling(msgId: String): PollingResult {
        val response = httpClient.post {
            url(pollingUrl)
            header("api_key", apiKey)
            header("api_secret", apiSecret)
            header("msg_id", msgId)
        }
        val json = Json.decodeFromString<JsonObject>(response.body<String>())
        val errorCode = json.getValue("error_code").jsonPrimitive.int
        val errorMsg = json.getValue("error_msg").jsonPrimitive.content
        val media = json["media_info_list"]?.jsonArray?.getOrNull(0)?.jsonObject
        val downloadUrl = if (errorCode == 0) media?.get("media_data")?.jsonPrimitive?.content else null
        // Without a has_watermask flag a finished task counts as having had a watermark.
        val hasWatermark = errorCode == 0 &&
            (json["parameter"]?.jsonObject?.get("has_watermask")?.jsonPrimitive?.int ?: 1) == 1
        return PollingResult(errorCode, errorMsg, msgId, downloadUrl, hasWatermark)
    }

    protected suspend fun fetch(url: String, onDownload: ProgressListener?): ByteArray =
        httpClient.get {
            url(url)
            expectSuccess = true
            onDownload(onDownload)
        }.readBytes()
}

/** Removes the watermark from an image. */
class ImageRemoveWatermark(
    apiKey: String,
    apiSecret: String,
    requestUrl: String,
    pollingUrl: String,
    httpClient: HttpClient,
    logger: Logger,
    loggable: Logger.Loggable,
) : RemoveWatermarkApi(apiKey, apiSecret, requestUrl, pollingUrl, httpClient, logger, loggable) {

    suspend fun request(imageUrl: String, overseas: Boolean, onUpload: ProgressListener? = null): RequestResult =
        submit(imageUrl, overseas, onUpload)

    suspend fun download(url: String, onDownload: ProgressListener? = null): ByteArray = fetch(url, onDownload)
}

/** Removes the watermark from a video. */
class VideoRemoveWatermark(
    apiKey: String,
    apiSecret: String,
    requestUrl: String,
    pollingUrl: String,
    httpClient: HttpClient,
    logger: Logger,
    loggable: Logger.Loggable,
) : RemoveWatermarkApi(apiKey, apiSecret, requestUrl, pollingUrl, httpClient, logger, loggable) {

    suspend fun request(videoUrl: String, overseas: Boolean, onUpload: ProgressListener? = null): RequestResult =
        submit(videoUrl, overseas, onUpload)

    suspend fun download(videoUrl: String, onDownload: ProgressListener? = null): ByteArray = fetch(videoUrl, onDownload)

    fun log(message: () -> String) {
        logger.debug("VideoRemoveWatermark", loggable, message)
    }
}
