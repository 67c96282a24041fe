/*
 * Rewrites each outgoing request before it is sent. It stamps a User-Agent, applies the caller's
 * headers and merges the caller's data into the query string or the body. Caller values take
 * precedence: they are added first and later entries with a key already seen are dropped, or, for
 * JSON bodies, they overwrite the parsed keys. Requests whose method has no branch keep the
 * original request, and so do body methods with no body, so the header changes made on the builder
 * are not applied to them.
 */
package com.renvozo.webview.protocol.proxy

import android.net.Uri
import com.google.gson.reflect.TypeToken
import com.renvozo.webview.protocol.proxy.RequestProxyProtocol.RequestParams
import com.renvozo.webview.utils.JsonUtils
import java.nio.charset.Charset
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

class ParamsInterceptor(
    private val params: RequestParams,
    private val userAgent: String,
) : Interceptor {

    /**
     * A form body is rebuilt with the caller's data first. Any other body is read as a JSON
     * object, the caller's data is written over its keys, and it is serialized again with no media
     * type. For example, {"a":"x","b":"y"} with data {"b":"z"} becomes {"a":"x","b":"z"}.
     */
    private fun mergeBodyParams(body: RequestBody): RequestBody {
        return if (body is FormBody) {
            val addedKeys = arrayListOf<String>()
            val formBody = FormBody.Builder().apply {
                params.data?.forEach {
                    if (!addedKeys.contains(it.key)) {
                        // String primitives are sent unquoted through asString, while objects and
                        // arrays are sent as their JSON text.
                        add(it.key, if (it.value.isJsonPrimitive) it.value.asString else it.value.toString())
                        addedKeys.add(it.key)
                    }
                }
                // Original form fields are kept only for names the caller did not set, and only
                // the first occurrence of a repeated name survives.
                for (i in 0 until body.size) {
                    val name = body.name(i)
                    if (!addedKeys.contains(name)) {
                        add(name, body.value(i))
                        addedKeys.add(name)
                    }
                }
            }.build()
            formBody
        } else {
            val buffer = Buffer().apply {
                body.writeTo(this)
            }
            val gson = JsonUtils.getGson()
            val map = gson.fromJson<HashMap<String, Any?>>(
                buffer.readString(Charset.defaultCharset()),
                object : TypeToken<HashMap<String, Any?>>() {}.type
            )
            params.data?.let { data ->
                data.forEach { (key, value) ->
                    map[key] = value
                }
            }
            RequestBody.create(null, gson.toJson(map))
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // header() replaces any existing User-Agent rather than adding a second one.
        val builder = request.newBuilder().header("User-Agent", "$userAgent MTProxy/request")
        if ("GET" != request.method && params.json) {
            // Default to JSON when the request carries no content type
            val mediaType = request.header("Content-Type")
            if (mediaType.isNullOrEmpty()) {
                builder.header("Content-Type", "application/json")
            }

        }
        // Caller headers are applied after the defaults, so they can override both the User-Agent
        // and the Content-Type.
        params.headers?.forEach {
            builder.header(it.key, it.value)
        }
        request = when (request.method) {
            "GET" -> {
                val uri = Uri.parse(request.url.toString())
                val uriBuilder = uri.buildUpon()
                // The query is cleared and rebuilt so the caller's data comes first. Original
                // parameters follow only for names not already set, each with its first value from
                // getQueryParameter. For example, ?a=1&a=2&b=3 with data {a:9} becomes ?a=9&b=3.
                uriBuilder.clearQuery()
                val addedKeys = arrayListOf<String>()
                params.data?.forEach {
                    if (!addedKeys.contains(it.key)) {
                        uriBuilder.appendQueryParameter(
                            it.key,
                            if (it.value.isJsonPrimitive) it.value.asString else it.value.toString()
                        )
                        addedKeys.add(it.key)
                    }
                }
                uri.queryParameterNames?.forEach {
                    if (!addedKeys.contains(it)) {
                        uriBuilder.appendQueryParameter(it, uri.getQueryParameter(it))
                        addedKeys.add(it)
                    }
                }
                builder.url(uriBuilder.build().toString()).build()
            }
            "POST" -> {
                // Without a body the original request is returned unchanged, including its
                // headers.
                request.body?.let { body ->
                    builder.post(mergeBodyParams(body)).build()
                } ?: request
            }
            "PUT" -> {
                request.body?.let { body ->
                    builder.put(mergeBodyParams(body)).build()
                } ?: request
            }
            "DELETE" -> {
                request.body?.let { body ->
                    builder.delete(mergeBodyParams(body)).build()
                } ?: request
            }
            "PATCH" -> {
                request.body?.let { body ->
                    builder.patch(mergeBodyParams(body)).build()
                } ?: request
            }
            else -> {
                request
            }
        }
        return chain.proceed(request)
    }
}
