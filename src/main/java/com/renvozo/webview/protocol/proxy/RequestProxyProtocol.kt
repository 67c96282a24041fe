/*
 * Handles a script call from the web page by parsing its request parameters, running the HTTP call
 * off the main thread and posting the outcome back to the page's JavaScript. isEnabled parses the
 * arguments into RequestParams and hands them to executeRequest. executeRequest builds a client
 * for each call with a shared cookie jar and a chain of interceptors, then sends a placeholder
 * request whose body ParamsInterceptor fills in. Failures are mapped to status codes in
 * ProtocolMeta, and ResponseData carries the body, status, headers, cookies and timings back to
 * the page.
 */
package com.renvozo.webview.protocol.proxy

import android.app.Activity
import android.net.Uri
import app.sign.SignInterceptor
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.mtscript.ScriptHandler.ModelCallback
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.protocol.network.ContinuationCallback
import com.renvozo.webview.utils.JsonUtils
import com.renvozo.webview.utils.UnProguard
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import mediachooser.MediaChooserHelper
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class RequestProxyProtocol(
    activity: Activity,
    webView: CommonWebView,
    uri: Uri
) : ScriptHandler(activity, webView, uri) {

    companion object {

        /**
         * Shared by every client built in executeRequest, so cookies set by one proxied request
         * are sent on later ones for as long as the process lives.
         */
        val cookieJar = MemoryCookieJar()

        fun executeRequest(protocol: RequestProxyProtocol, params: RequestParams) {
            // Returns without posting any result when the web view is gone.
            val webView = protocol.getWebView() ?: return
            // A new client is built for each request so that the caller's timeout applies to the
            // call, connect, write and read limits. ParamsInterceptor is added after the
            // interceptors from getInterceptors and before SignInterceptor, so SignInterceptor
            // receives the merged request.
            val client = OkHttpClient.Builder()
                .eventListener(HttpTimingListener)
                .cookieJar(cookieJar)
                .callTimeout(params.timeout, TimeUnit.MILLISECONDS)
                .connectTimeout(params.timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(params.timeout, TimeUnit.MILLISECONDS)
                .readTimeout(params.timeout, TimeUnit.MILLISECONDS)
                .apply {
                    MediaChooserHelper.a.getInterceptors()
                        .forEach { interceptor: Interceptor -> addInterceptor(interceptor) }
                }
                .addInterceptor(
                    ParamsInterceptor(
                        params = params,
                        userAgent = webView.settings.userAgentString,
                    )
                )
                .addInterceptor(
                    SignInterceptor(
                        protocol.getActivity2() ?: webView.context,
                        MediaChooserHelper.a.appId()
                    )
                )
                .build()
            val request = Request.Builder()
                .url(params.url)
                .apply {
                    // A method with no branch leaves the builder's default GET, so the interceptor
                    // then treats it as a GET and puts the data into the query. The bodies for the
                    // other methods are empty placeholders that ParamsInterceptor replaces with
                    // the caller's data.
                    when (params.method) {
                        "GET" -> {
                            get()
                        }
                        "POST" -> {
                            post(params.buildRequestBody())
                        }
                        "PUT" -> {
                            put(params.buildRequestBody())
                        }
                        "DELETE" -> {
                            delete(params.buildRequestBody())
                        }
                        "PATCH" -> {
                            patch(params.buildRequestBody())
                        }
                    }
                }
                .build()
            val call = client.newCall(request)
            // The coroutine suspends until ContinuationCallback resumes it with the response or an
            // exception.
            webView.viewScope.launch(context = Dispatchers.IO) {
                // Catches run from specific to general. An unknown host or refused connection maps
                // to 503, InterruptedIOException (which includes socket timeouts) maps to 408, and
                // anything else maps to 400. Failed calls still report their timings.
                val data: Pair<ProtocolMeta, ResponseData> = try {
                    val response: Response = suspendCancellableCoroutine { continuation ->
                        call.enqueue(ContinuationCallback(continuation))
                    }
                    // ResponseData reads the whole body in its constructor inside this try, so a
                    // failure while reading the body is also reported as an error code.
                    ProtocolMeta(params = params) to ResponseData(
                        response = response,
                        responseType = params.responseType,
                        profile = HttpTimingListener.timingsFor(call)
                    )
                } catch (e: UnknownHostException) {
                    ProtocolMeta(
                        params = params,
                        message = e.toString(),
                        code = 503
                    ) to ResponseData(
                        response = null,
                        responseType = params.responseType,
                        profile = HttpTimingListener.timingsFor(call)
                    )
                } catch (e: ConnectException) {
                    ProtocolMeta(
                        params = params,
                        message = e.toString(),
                        code = 503
                    ) to ResponseData(
                        response = null,
                        responseType = params.responseType,
                        profile = HttpTimingListener.timingsFor(call)
                    )
                } catch (e: InterruptedIOException) {
                    ProtocolMeta(
                        params = params,
                        message = e.toString(),
                        code = 408
                    ) to ResponseData(
                        response = null,
                        responseType = params.responseType,
                        profile = HttpTimingListener.timingsFor(call)
                    )
                } catch (e: Exception) {
                    ProtocolMeta(
                        params = params,
                        message = e.toString(),
                        code = 400
                    ) to ResponseData(
                        response = null,
                        responseType = params.responseType,
                        profile = HttpTimingListener.timingsFor(call)
                    )
                }
                // Exactly one message is posted per request, whether it succeeded or failed.
                protocol.postMessageToJs(
                    WebViewResult(
                        protocol.getHandlerId(),
                        data.first,
                        data.second
                    )
                )
            }
        }

        private fun RequestParams.buildRequestBody(): RequestBody {
            return if (json) {
                // Produces an empty JSON object with no media type or an empty form.
                // ParamsInterceptor fills either one, and for JSON it adds the Content-Type
                // default.
                RequestBody.create(null, JsonUtils.getGson().toJson(emptyMap<String, String>()))
            } else {
                FormBody.Builder().build()
            }
        }
    }

    /**
     * Gson maps the page's arguments onto these fields. method has no SerializedName, so Gson
     * binds it by its field name.
     */
    class RequestParams : UnProguard {

        @SerializedName("url")
        var url: String = ""

        @SerializedName("data")
        var data: Map<String, JsonElement>? = null

        @SerializedName("header")
        var headers: Map<String, String>? = null

        /**
         * Milliseconds, used for each of the client's four timeouts.
         */
        @SerializedName("timeout")
        var timeout: Long = 10000

        @SerializedName("responseType")
        var responseType: String? = null

        var method: String = "GET"

        /**
         * True unless some header value is exactly application/x-www-form-urlencoded. A value with
         * a charset suffix does not match, so no headers, or Content-Type application/json, both
         * give JSON.
         */
        val json: Boolean
            get() = headers.run {
                this == null || containsValue("application/x-www-form-urlencoded").not()
            }
    }

    /**
     * Gson serializes this object into the message sent to the page. The response and responseType
     * parameters are not stored; only the values that init derives from them are kept.
     */
    class ResponseData(
        response: Response?,
        responseType: String?,
        @SerializedName("profile") private val profile: HttpTimingListener.Timings,
    ) {

        @SerializedName("data")
        private var data: Any? = null

        @SerializedName("statusCode")
        private var statusCode: Int? = null

        @SerializedName("header")
        private var headers: Map<String, String>? = null

        @SerializedName("cookies")
        private var cookies: List<String>? = null

        init {
            // arrayBuffer yields the raw bytes, and any other type yields the body decoded as
            // text. Both read the body completely and close it.
            data = if (responseType == "arrayBuffer") {
                response?.body?.bytes()
            } else {
                response?.body?.string()
            }
            statusCode = response?.code
            val headers = response?.headers
            if (headers != null) {
                val len = headers.size
                val headersMap = hashMapOf<String, String>()
                val cookiesList = arrayListOf<String>()
                for (i in 0 until len) {
                    // Set-Cookie values are collected in a list because a response may carry
                    // several of them. Other headers go into a map, where a repeated name keeps
                    // its last value.
                    if ("Set-Cookie".equals(headers.name(i), ignoreCase = true).not()) {
                        headersMap[headers.name(i)] = headers.value(i)
                    } else {
                        cookiesList.add(headers.value(i))
                    }
                }
                this.headers = headersMap
                this.cookies = cookiesList
            } else {
                // Failed calls report null headers and cookies rather than empty ones.
                this.headers = null
                this.cookies = null
            }
        }
    }

    override fun isEnabled(): Boolean {
        getParams2(true,
            object : ModelCallback<RequestParams>(
                RequestParams::class.java
            ) {
                override fun onModelParsed(model: RequestParams) {
                    try {
                        // Exceptions thrown while building the request, such as an invalid URL
                        // rejected by Request.Builder.url, are reported to the page with code 400.
                        // Failures during the call itself are handled inside executeRequest.
                        executeRequest(this@RequestProxyProtocol, model)
                    } catch (e: Exception) {
                        postMessageToJs(
                            WebViewResult(
                                handlerId,
                                ProtocolMeta(
                                    params = model,
                                    message = e.toString(),
                                    code = 400)
                            )
                        )
                    }
                }
            }
        )
        // The return value does not depend on the request's outcome, which reaches the page later
        // through postMessageToJs.
        return true
    }

    override fun isBlocking(): Boolean = false
}
