package jsonbuilder

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** kotlinx.serialization's JSON builder functions, called with the builder as first argument. */
object JsonBuilders {
    @JvmStatic
    fun put(builder: JsonObjectBuilder, key: String, value: String?): JsonElement? = builder.put(key, value)

    @JvmStatic
    fun putString(builder: JsonObjectBuilder, key: String, value: String?): JsonElement? = builder.put(key, value)

    @JvmStatic
    fun putNumber(builder: JsonObjectBuilder, key: String, value: Number?): JsonElement? = builder.put(key, value)

    @JvmStatic
    fun putBoolean(builder: JsonObjectBuilder, key: String, value: Boolean?): JsonElement? = builder.put(key, value)

    @JvmStatic
    fun putJsonObject(builder: JsonObjectBuilder, key: String, content: (JsonObjectBuilder) -> Unit): JsonElement? =
        builder.putJsonObject(key) { content(this) }

    @JvmStatic
    fun putJsonArray(builder: JsonObjectBuilder, key: String, content: (JsonArrayBuilder) -> Unit): JsonElement? =
        builder.putJsonArray(key) { content(this) }

    @JvmStatic
    fun addJsonObject(builder: JsonArrayBuilder, content: (JsonObjectBuilder) -> Unit): Boolean =
        builder.addJsonObject { content(this) }
}
