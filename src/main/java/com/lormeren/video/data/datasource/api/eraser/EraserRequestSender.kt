/*
 * Sends an image to an eraser service over HTTP and reports the outcome as messages on a channel.
 * sendEraserRequest first sends a DoubleMath object, then posts the JSON body built by
 * requestEraser and the builder helpers. It parses the reply and sends either a MultiSuccess
 * holding each returned media_data string or a Failure. The channel is closed on every path, so a
 * reader can consume until close.
 */
package com.lormeren.video.data.datasource.api.eraser

import com.lormeren.video.data.datasource.api.DoubleMath
import com.lormeren.video.data.datasource.api.Failure as FailureResult
import com.lormeren.video.data.datasource.api.MultiSuccess as MultiSuccessResult
import com.nordadex.kmp.image.totext.ImageToTextException
import io.ktor.client.call.body
import jsonbuilder.JsonBuilders
import jsonutil.JsonElements
import kotlinx.coroutines.CoroutineScope
import com.lormeren.video.data.datasource.api.HttpClientHolder
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder

suspend fun CoroutineScope.sendEraserRequest(channel: SendChannel<Any>, imageData: String) {
    try {
        channel.send(
            DoubleMath()
        )
        
        // Any exception from the post, from decoding or from a missing key is caught below and
        // sent as a Failure carrying that exception.
        val response = requestEraser(imageData)
        val result = response.body<String>()
        
        val jsonResult = Json.decodeFromString<JsonObject>(result)
        val mediaInfoList = jsonResult["media_info_list"]
        // If media_info_list is absent or not an array, control falls through to read "message";
        // if that key is also missing, getValue throws and the catch sends that exception instead.
        if (mediaInfoList != null) {
            val result2 = JsonElements.getJsonArray(mediaInfoList)
            if (result2 != null) {
                val arrayList = ArrayList<String>()
                for (element in result2) {
                    val lJsonObject = JsonElements.getJsonObject(element)
                    // getValue throws when any element lacks media_data, so one bad element turns
                    // the whole reply into a Failure.
                    val result3 = JsonElements.getJsonPrimitive(lJsonObject.getValue("media_data")).content
                    arrayList.add(result3)
                }
                
                channel.send(
                    MultiSuccessResult(arrayList)
                )
                // Returning skips the message branch, while finally still closes the channel.
                return
            }
        }
        
        val errorMsg = JsonElements.getJsonPrimitive(jsonResult.getValue("message")).content
        channel.send(
            FailureResult(
                ImageToTextException(errorMsg)
            )
        )
    } catch (e: Exception) {
        channel.send(
            FailureResult(e)
        )
    } finally {
        // A null cause is a normal close; it runs after success, failure and caught exceptions
        // alike.
        channel.close(null)
    }
}

/**
 * Posts one image to the eraser service, whose address is the system property
 * "eraser.service.url": {"media_info_list": [<media data>], "parameter": {"rsp_media_type": "jpg"}}.
 */
private suspend fun requestEraser(imageData: String): HttpResponse =
    HttpClientHolder.getClient().post(System.getProperty("eraser.service.url", "http://localhost:8090/eraser")) {
        contentType(ContentType.Application.Json)
        setBody(buildJsonObject {
            // For image "X" the body is
            // {"media_info_list":[{"media_data":"X","media_profiles":{"media_data_type":"jpg"}}],"parameter":{"rsp_media_type":"jpg"}}.
            putJsonArray("media_info_list") { addMediaData(imageData, this) }
            putJsonObject("parameter") { setRspMediaTypeJpg(this) }
        }.toString())
    }

// Builders for the parts of the eraser request body.
private fun addMediaData(str: String, builder: JsonArrayBuilder) {
	JsonBuilders.addJsonObject(builder) { content ->
	    setMediaData(content, str)
	}
}

private fun setMediaData(content: JsonObjectBuilder, str: String) {
	val dataKey = "media_data"
	JsonBuilders.put(content, dataKey, str)
	
	// The lambda fills the nested media_profiles object, which holds only media_data_type.
	val profiles: (JsonObjectBuilder) -> Unit = { profile -> applyMediaDataTypeJpg(profile) }
	val profilesKey = "media_profiles"
	JsonBuilders.putJsonObject(content, profilesKey, profiles)
}

internal fun applyMediaDataTypeJpg(content: JsonObjectBuilder) {
	val typeKey = "media_data_type"
	JsonBuilders.put(content, typeKey, "jpg")
}

internal fun setRspMediaTypeJpg(content: JsonObjectBuilder) {
	val typeKey = "rsp_media_type"
	JsonBuilders.put(content, typeKey, "jpg")
}
