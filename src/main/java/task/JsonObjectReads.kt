package task

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/*
 * Lenient reads of a Gson JsonObject: a missing, null or unconvertible member gives the empty
 * value ("" or 0) instead of throwing.
 */

private fun JsonObject.primitive(key: String): JsonElement? =
    get(key)?.takeIf { it.isJsonPrimitive }

fun JsonObject.hasKey(key: String): Boolean = has(key) && !get(key).isJsonNull

fun JsonObject.optString(key: String): String =
    primitive(key)?.let { runCatching { it.asString }.getOrNull() } ?: ""

fun JsonObject.optInt(key: String): Int =
    primitive(key)?.let { runCatching { it.asInt }.getOrNull() } ?: 0

fun JsonObject.optLong(key: String): Long =
    primitive(key)?.let { runCatching { it.asLong }.getOrNull() } ?: 0L
