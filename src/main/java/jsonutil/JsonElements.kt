package jsonutil

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** This element as an object; IllegalArgumentException when it is none. */
fun JsonElement.toJsonObject(): JsonObject = jsonObject

/** This element as an array; IllegalArgumentException when it is none. */
fun JsonElement.toJsonArray(): JsonArray = jsonArray

/** This element as a primitive; IllegalArgumentException when it is none. */
fun JsonElement.toJsonPrimitive(): JsonPrimitive = jsonPrimitive

/**
 * The same conversions in call form.
 */
object JsonElements {
    /** The element as an array, or null when it is none. */
    fun getJsonArray(element: JsonElement): JsonArray? = element as? JsonArray

    fun getJsonObject(element: JsonElement): JsonObject = element.jsonObject

    fun getJsonPrimitive(element: JsonElement): JsonPrimitive = element.jsonPrimitive
}
