package com.renvozo.library.mtsub.core.utils

import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads free-form config JSON into LinkedTreeMap / ArrayList trees. Unlike Gson's default, whole
 * numbers stay Int or Long ("3" is 3, not 3.0); other numbers are Double.
 */
class DataTypeAdapter : TypeAdapter<Any>() {

    override fun read(reader: JsonReader): Any? {
        return when (reader.peek()) {
            JsonToken.BEGIN_ARRAY -> {
                val list = ArrayList<Any?>()
                reader.beginArray()
                while (reader.hasNext()) list.add(read(reader))
                reader.endArray()
                list
            }
            JsonToken.BEGIN_OBJECT -> {
                val map = LinkedTreeMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) map[reader.nextName()] = read(reader)
                reader.endObject()
                map
            }
            JsonToken.STRING -> reader.nextString()
            JsonToken.NUMBER -> {
                val text = reader.nextString()
                text.toIntOrNull() ?: text.toLongOrNull() ?: text.toDouble()
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            else -> throw IllegalStateException("unexpected token " + reader.peek())
        }
    }

    override fun write(out: JsonWriter, value: Any?) {
        when (value) {
            null -> out.nullValue()
            is Map<*, *> -> {
                out.beginObject()
                for ((key, item) in value) {
                    out.name(key.toString())
                    write(out, item)
                }
                out.endObject()
            }
            is Iterable<*> -> {
                out.beginArray()
                for (item in value) write(out, item)
                out.endArray()
            }
            is Number -> out.value(value)
            is Boolean -> out.value(value)
            else -> out.value(value.toString())
        }
    }
}
