/*
 * Parses a JSON element into an AigcResultMediaProfile with the plain Gson instance, then sets its
 * size from the "media_data_size" number. Any failure returns a profile built from eight null
 * arguments.
 */
package com.renvozo.library.mtaigc.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.renvozo.library.mtaigc.aigc.AigcResultMediaProfile

import java.lang.reflect.Type

class MediaProfilesDeserializer : JsonDeserializer<Any> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Any {
        try {
            val gson = GsonManager.plainGson.value
            // A missing key gives a null size, and {"media_data_size": 2048} gives 2048.0. A
            // non-object json makes asJsonObject throw, and that ends in the empty fallback.
            val size = json?.asJsonObject?.get("media_data_size")?.asDouble
            val profile: AigcResultMediaProfile =
                gson!!.fromJson(json, AigcResultMediaProfile::class.java);
            // The size is assigned after parsing, so it replaces whatever size the parsed profile
            // held.
            profile.size = size
            return profile
        } catch (e: Exception) {
            // Fall back to an empty profile if parsing fails
            return AigcResultMediaProfile(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        }
    }
}
