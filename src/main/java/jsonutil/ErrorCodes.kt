package jsonutil

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

/**
 * The first integer found under "algCode", "code" or "error_code", in that order, else [default].
 */
fun errorCodeOf(json: JsonObject, default: Int): Int =
    listOf("algCode", "code", "error_code").firstNotNullOfOrNull { key ->
        (json[key] as? JsonPrimitive)?.intOrNull
    } ?: default

/** [errorCodeOf] on this object, as the cloud clients call it. */
fun JsonObject.getErrorCode(default: Int): Int = errorCodeOf(this, default)
