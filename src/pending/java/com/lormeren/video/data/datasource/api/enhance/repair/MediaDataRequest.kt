package com.lormeren.video.data.datasource.api.enhance.repair

import jsonbuilder.JsonBuilders
import kotlinx.serialization.json.q_2
import lambdas.IndexedLambda

/**
 * Variant 0 fills a JSON object with media_data and media_profiles;
 * any other variant delegates to AbstractCollection.f.
 */
class MediaDataRequest(
    val payload: Any,
    val variant: Int
) : (Any?) -> Any?
{
    override fun invoke(input: Any?): Any? = when (variant) {
        0 -> {
            // Variant 0 requires input to be a q_2 and payload to be a String. Either cast throws
            // ClassCastException otherwise.
            val builder = input as q_2
            JsonBuilders.putString(builder, "media_data", payload as String)
            JsonBuilders.putJsonObject(builder, "media_profiles", IndexedLambda(3))
            // This returns Unit because this variant only fills the builder.
            Unit
        }
        else -> AbstractCollection.f(payload as AbstractCollection<*>, input)
    }
}
