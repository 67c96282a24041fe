package jsonaccess

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** The element as a primitive; IllegalArgumentException when it is none. */
fun primitiveOf(element: JsonElement): JsonPrimitive = element.jsonPrimitive

/** The primitive's text, or null for JSON null. */
fun JsonPrimitive.textOrNull(): String? = contentOrNull
