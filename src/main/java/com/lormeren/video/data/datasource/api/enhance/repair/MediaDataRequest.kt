package com.lormeren.video.data.datasource.api.enhance.repair

import jsonbuilder.JsonBuilders
import kotlinx.serialization.json.JsonObjectBuilder

/**
 * Variant 0 fills a JSON object with media_data and media_profiles;
 * any other variant is AbstractCollection's element-to-string step.
 */
class MediaDataRequest(
    val payload: Any,
    val variant: Int
) : (Any?) -> Any?
{
    override fun invoke(input: Any?): Any? = when (variant) {
        0 -> {
            // Variant 0 requires input to be a JsonObjectBuilder and payload to be a String. Either cast throws
            // ClassCastException otherwise.
            val builder = input as JsonObjectBuilder
            JsonBuilders.putString(builder, "media_data", payload as String)
            JsonBuilders.putJsonObject(builder, "media_profiles") { JsonBuilders.putString(it, "media_data_type", "url") }
            // This returns Unit because this variant only fills the builder.
            Unit
        }
        else -> if (input === payload as AbstractCollection<*>) "(this Collection)" else input.toString()
    }
}
