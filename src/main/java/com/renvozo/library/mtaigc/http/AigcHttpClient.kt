package com.renvozo.library.mtaigc.http

import com.renvozo.library.mtaigc.token.AigcCredentials
import okhttp3.Call
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * HTTP client of the AIGC task api. Requests carry their credentials as a tag, which
 * IAMSignInterceptor turns into the signature headers; extraContext entries (the request's params:
 * x-gid, x-mtcc-client...) go as headers.
 */
class AigcHttpClient private constructor(private val client: OkHttpClient) {

    fun post(url: String, credentials: AigcCredentials?, json: JSONObject, extraContext: Map<String, *>?): Call {
        val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(url)
            .headers(headersOf(extraContext))
            .post(body)
            .tag(AigcCredentials::class.java, credentials)
            .build()
        return client.newCall(request)
    }

    fun get(
        url: String,
        queryParams: Map<String, String?>,
        extraContext: Map<String, *>?,
        credentials: AigcCredentials?,
        retryOnConnectionFailure: Boolean,
    ): Call {
        val request = Request.Builder()
            .url(withQuery(url, queryParams))
            .headers(headersOf(extraContext))
            .get()
            .tag(AigcCredentials::class.java, credentials)
            .build()
        return client.newBuilder().retryOnConnectionFailure(retryOnConnectionFailure).build().newCall(request)
    }

    private fun headersOf(extraContext: Map<String, *>?): Headers {
        val builder = Headers.Builder()
        extraContext?.forEach { (k, v) ->
            if (v != null) {
                builder.add(k, v.toString())
            }
        }
        return builder.build()
    }

    private fun withQuery(url: String, params: Map<String, *>?): okhttp3.HttpUrl {
        val builder = url.toHttpUrl().newBuilder()
        params?.forEach { (k, v) ->
            if (v != null) {
                builder.addQueryParameter(k, v.toString())
            }
        }
        return builder.build()
    }

    companion object {
        private val base: OkHttpClient by lazy {
            OkHttpClient.Builder().addInterceptor(IAMSignInterceptor()).build()
        }

        /** Timeouts in milliseconds; zero or less keeps okhttp's default. */
        @JvmStatic
        fun create(connectTimeout: Long, socketTimeout: Long): AigcHttpClient {
            val builder = base.newBuilder()
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            }
            if (socketTimeout > 0) {
                builder.readTimeout(socketTimeout, TimeUnit.MILLISECONDS)
                builder.writeTimeout(socketTimeout, TimeUnit.MILLISECONDS)
            }
            return AigcHttpClient(builder.build())
        }
    }
}
