/*
 * Provides two Gson setups: one wraps every adapter in GsonTypeAdapterFactory so that a bad value
 * turns into null, and the other only handles fields marked with @Expose. The private instances
 * are built lazily, once each, and are used by the fromJson and toJson helpers. The public
 * getShared methods build a fresh instance on every call instead. The fromJson helpers catch any
 * exception, print it and return null, so a null result can mean either a JSON null or a parse
 * error. Neither builder here registers UriTypeAdapter.
 */
package com.lormeren.video.utils

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.lang.reflect.Type

object GsonUtils {
    /**
     * Kotlin's default lazy is synchronized, so the instance is created once even when first
     * accessed from several threads.
     */
    private val gsonDelegate = lazy { createGson() }

    private val gsonWithoutExposeDelegate = lazy { createGsonWithoutExpose() }

    private val gson: Gson
        get() = gsonDelegate.value

    private val gsonWithoutExpose: Gson
        get() = gsonWithoutExposeDelegate.value

    @JvmStatic
    fun getSharedGsonWithoutExpose(): Gson {
        // Builds a new Gson on every call; the cached gsonWithoutExpose is only used by the
        // helpers below.
        return createGsonWithoutExpose()
    }

    @JvmStatic
    fun getSharedGson(): Gson {
        return createGson()
    }

    private fun createGsonWithoutExpose(): Gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .create()

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapterFactory(GsonTypeAdapterFactory())
            .create()
    }

    /**
     * Because of the wrapping factory, most bad values become null in place. For example,
     * {"a":"x"} read into a nullable Int field a gives a = null instead of failing the whole
     * parse. A null json string makes Gson return null.
     */
    fun <T> fromJsonNoException(json: String?, typeOfT: Type?): T? {
        return try {
            gson.fromJson(json, typeOfT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * This instance has no wrapping factory, so any value that fails to parse makes the whole call
     * return null.
     */
    fun <T> fromJsonWithoutExpose(json: String?, typeOfT: Type?): T? {
        return try {
            gsonWithoutExpose.fromJson(json, typeOfT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toJson(src: Any?): String {
        return gson.toJson(src)
    }

    fun toJsonWithoutExpose(src: Any?): String {
        return gsonWithoutExpose.toJson(src)
    }

    /**
     * Wraps every adapter so that a value which fails to parse becomes null instead of
     * aborting the whole document, and write errors are ignored.
     */
    class GsonTypeAdapterFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T> {
            // Passing this factory as the skip-past argument returns the adapter Gson would pick
            // without it, so the wrapper never wraps itself.
            val delegateAdapter = gson.getDelegateAdapter(this, type)
            return object : TypeAdapter<T>() {
                // Skips the remaining tokens of the value that failed to parse
                @Throws(IOException::class)
                private fun consumeAll(reader: JsonReader) {
                    // Does nothing when hasNext is false, that is, at the end of the enclosing
                    // array or object, or at the end of the document.
                    if (reader.hasNext()) {
                        when (reader.peek()) {
                            JsonToken.STRING -> {
                                reader.nextString()
                            }
                            JsonToken.BEGIN_ARRAY -> {
                                reader.beginArray()
                                while (reader.hasNext()) consumeAll(reader)
                                reader.endArray()
                            }
                            JsonToken.BEGIN_OBJECT -> {
                                reader.beginObject()
                                while (reader.hasNext()) consumeAll(reader)
                                reader.endObject()
                            }
                            JsonToken.END_ARRAY -> {
                                reader.endArray()
                            }
                            JsonToken.END_OBJECT -> {
                                reader.endObject()
                            }
                            // The name and its value are read together so that the whole member is
                            // removed.
                            JsonToken.NAME -> {
                                reader.nextName()
                                consumeAll(reader)
                            }
                            JsonToken.NUMBER -> {
                                // nextString also accepts number tokens, so the number is skipped
                                // without being converted.
                                reader.nextString()
                            }
                            JsonToken.BOOLEAN -> {
                                reader.nextBoolean()
                            }
                            JsonToken.NULL -> {
                                reader.nextNull()
                            }
                            else -> {

                            }
                        }
                    }
                }

                @Throws(IOException::class)
                override fun read(reader: JsonReader): T? {
                    // On failure, the non-local return in onFailure yields null, so getOrThrow is
                    // only reached on success. An IOException thrown by consumeAll itself still
                    // propagates.
                    return kotlin.runCatching {
                        delegateAdapter.read(reader)
                    }.onFailure {
                        consumeAll(reader)
                        return null
                    }.getOrThrow()
                }

                @Throws(IOException::class)
                override fun write(out: JsonWriter, value: T) {
                    // Failures are dropped, and anything the delegate wrote to out before failing
                    // stays there.
                    kotlin.runCatching {
                        delegateAdapter.write(out, value)
                    }
                }

            }
        }
    }

    class UriTypeAdapter : JsonDeserializer<Uri?>,
        JsonSerializer<Uri?> {
        override fun deserialize(
            json: JsonElement?, typeOfT: Type?,
            context: JsonDeserializationContext?
        ): Uri {
            // A string primitive is parsed without its surrounding JSON quotes
            return Uri.parse(if (json is JsonPrimitive && json.isString) json.asString else json?.toString())
        }

        override fun serialize(
            src: Uri?, typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement {
            // A null Uri becomes the JSON string "null", not a JSON null, because Any?.toString()
            // returns "null".
            return JsonPrimitive(src.toString())
        }
    }
}
