/*
 * Turns a repair request into a JSON body on a Ktor HttpRequestBuilder, used as a function. It
 * sets the JSON content type, then builds one object with a fixed app_id, the firebaseId, fragment
 * set to false, the app language and a media_info_list array made from the mediaInfoList string.
 * Its compact text becomes the body.
 */
package com.lormeren.video.data.datasource.api.enhance.repair

import appcontext.AppContextHolder
import com.lormeren.video.business.ralmevel.RalmeVelActionHandler
import com.lormeren.video.utils.LanguageUtil
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import jsonbuilder.JsonBuilders
import kotlinx.serialization.json.buildJsonObject

/**
 * Build the JSON POST body for the Firebase-based repair API.
 * app_id, firebase_id, fragment=false, language, media_info_list
 */
class FirebaseRepairRequest(
    val handler: Function3<*, *, *, *>,
    val firebaseId: String,
    client: AiRepairClient,
    language:String,
    val mediaInfoList: String
) : (HttpRequestBuilder) -> Unit
{
    override fun invoke(builder: HttpRequestBuilder)
    {
        // The content type is set here, but the body is passed as a plain String rather than a
        // serialized object.
        builder.contentType(ContentType.Application.Json)
        val body = buildJsonObject {
            JsonBuilders.putNumber(this, "app_id",10013)
            JsonBuilders.putString(this, "firebase_id",firebaseId)
            JsonBuilders.putBoolean(this, "fragment",false)
            // The language comes from LanguageUtil with the app-wide context from
            // AppContextHolder, so that context must be ready whenever invoke runs.
            JsonBuilders.putString(this, "language", LanguageUtil.getLanguage(AppContextHolder.context(),true))
            // media_info_list is built from the raw mediaInfoList string, passed to
            // RalmeVelActionHandler with 1.
            JsonBuilders.putJsonArray(this, "media_info_list", RalmeVelActionHandler(mediaInfoList, 1))
        }
        // toString on the JsonObject gives compact JSON text.
        builder.setBody(body.toString())
    }
}
