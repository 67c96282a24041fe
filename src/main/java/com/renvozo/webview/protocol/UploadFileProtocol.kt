/*
 * Uploads a file named by a script call to the URL that call gives, then sends the outcome back to
 * the page. isEnabled parses the call's JSON into Data, builds an OkHttp client and a request, and
 * runs it on Dispatchers.IO in the web view's viewScope. When method is "POST", the form fields
 * and the file go out as one multipart body; any other value sends the raw file as a PUT body. The
 * file is read through the ContentResolver for content URIs and from the file system otherwise.
 * Each reply that is sent is tagged with handlerId and carries either a status code and body, or
 * an error code of 408, 404 or 400.
 */
package com.renvozo.webview.protocol

import android.app.Activity
import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import com.google.gson.annotations.SerializedName
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import com.renvozo.webview.utils.WebViewUtils
import java.io.File
import java.io.FileNotFoundException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import ioutils.StreamCloser
import okio.BufferedSink
import okio.source
import okio.Source

class UploadFileProtocol(activity: Activity?, view: CommonWebView?, callUri: Uri?) :
    ScriptHandler(activity, view, callUri) {
    override fun isEnabled(): Boolean {
        // The request is built and launched inside this callback, while the method itself returns
        // true at once, so the reply reaches the page later through postMessageToJs.
        getParams2(true, object : ModelCallback<UnProguard>(Data::class.java) {
            override fun onModelParsed(model: UnProguard) {
                model as Data
                val clientBuilder = OkHttpClient.Builder()
                // These 10-second limits apply per connect, write and read step; model.timeout,
                // when set, bounds the whole call separately.
                clientBuilder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                clientBuilder.writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                clientBuilder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                val client = clientBuilder.build()

                val requestBuilder = Request.Builder()
                model.header?.let {
                    for ((key, value) in it) {
                        requestBuilder.addHeader(key, value)
                    }
                }

                // The match is case-sensitive, so a value such as "post" takes the PUT branch.
                val isPostMethod = "POST" == model.method
                if (isPostMethod) {
                    val body = MultipartBody.Builder()
                    body.setType(MultipartBody.FORM)
                    model.formData?.let {
                        for ((key, value) in it) {
                            body.addFormDataPart(key, value)
                        }
                    }
                    requestBuilder.url(model.url)

                    var fileName: String
                    var fileRequestBody: RequestBody

                    // Only paths that begin with the content scheme go through the
                    // ContentResolver; everything else is treated as a file-system path.
                    if (model.filePath.startsWith(ContentResolver.SCHEME_CONTENT)) {
                        val uri = Uri.parse(model.filePath)
                        // Without a context this returns from onModelParsed, so no request is made
                        // and no reply is posted.
                        val resolver = webView?.context?.contentResolver ?: return

                        val mimeType = resolver.getType(uri)
                        val metaMap = MimeTypeMap.getSingleton()
                        val ext = metaMap.getExtensionFromMimeType(mimeType)
                        // The part's name is built from the current time in milliseconds and the
                        // extension mapped from the URI's MIME type.
                        fileName = "${System.currentTimeMillis()}.$ext"
                        fileRequestBody = ContentUriRequestBody(resolver, uri)
                    } else {
                        val file = File(model.filePath)
                        fileName = file.name
                        // The body has no media type, and the file is opened only when the body is
                        // written, so a missing file shows up later as FileNotFoundException.
                        fileRequestBody = RequestBody.create(null, file)
                    }
                    body.addFormDataPart(model.name, URLEncoder.encode(fileName), fileRequestBody)

                    requestBuilder.post(body.build())
                } else {
                    // Every non-POST method ends up as PUT with the file as the whole body;
                    // formData is not sent.
                    requestBuilder.url(model.url)

                    if (model.filePath.startsWith(ContentResolver.SCHEME_CONTENT)) {
                        val uri = Uri.parse(model.filePath)
                        val resolver = webView?.context?.contentResolver ?: return
                        requestBuilder.put(ContentUriRequestBody(resolver, uri))
                    } else {
                        val file = File(model.filePath)
                        requestBuilder.put(RequestBody.create(null, file))
                    }
                }

                val call = client.newCall(requestBuilder.build())

                // If webView or its viewScope is null, nothing is launched and the page gets no
                // reply.
                webView?.viewScope?.launch(Dispatchers.IO) {
                    // An empty message with code 0 is what a successful reply carries in its meta.
                    var errorMsg = ""
                    var responseCode = 0
                    val resultMap = HashMap<String, Any>()
                    try {
                        // withTimeout takes milliseconds; a value of 0 or less leaves only the
                        // OkHttp per-step timeouts in force.
                        if (model.timeout > 0) {
                            withTimeout(model.timeout) {
                                val response = call.awaitCall()
                                resultMap["statusCode"] = response.code
                                resultMap["data"] = response.body?.string() ?: ""
                            }
                        } else {
                            val response = call.awaitCall()
                            resultMap["statusCode"] = response.code
                            resultMap["data"] = response.body?.string() ?: ""
                        }
                    } catch (e: TimeoutCancellationException) {
                        errorMsg = "timeout : ${model.timeout}"
                        call.cancel()  //中断请求
                        responseCode = 408
                    } catch (e: kotlinx.coroutines.CancellationException) {
                        WebViewUtils.logVerbose("CommonWebView", "文件上传任务取消 : $e")
                        call.cancel()
                        return@launch
                    } catch (e: FileNotFoundException) {
                        call.cancel()
                        errorMsg = e.toString()
                        responseCode = 404
                    } catch (e: Exception) {
                        errorMsg = e.toString()
                        WebViewUtils.logVerbose("CommonWebView", errorMsg)
                        responseCode = 400
                    }

                    // A reply is posted for success, timeout, missing file and other errors alike;
                    // only scope cancellation skips it.
                    val responseMeta = ProtocolMeta(message = errorMsg, code = responseCode)
                    val result = WebViewResult(handlerId, responseMeta, resultMap)
                    postMessageToJs(result)
                }
            }
        })
        return true
    }

    override fun isBlocking() = false

    /**
     * Streams a content URI into an upload without copying it to a file first.
     */
    class ContentUriRequestBody(private val resolver: ContentResolver, private val uri: Uri) :
        RequestBody() {

        /**
         * No media type is declared, so the request or part carries no Content-Type for the file.
         */
        override fun contentType(): MediaType? {
            return null
        }

        override fun contentLength(): Long {
            // The size comes from the file descriptor's statSize; a null descriptor gives a length
            // of 0.
            val descriptor = resolver.openFileDescriptor(uri, "r")
            val size = descriptor?.statSize ?: 0
            descriptor?.let {
                try {
                    it.close()
                } catch (e: Exception) {

                }
            }
            return size
        }

        override fun writeTo(sink: BufferedSink) {
            var source: Source? = null
            try {
                // A new stream is opened on each write, and a null stream from the resolver throws
                // here.
                source = resolver.openInputStream(uri)!!.source()
                sink.writeAll(source)
            } finally {
                StreamCloser.closeQuietly(source)
            }
        }

    }

    /**
     * The parameter set read from the script call's JSON; unset fields keep the defaults below.
     */
    class Data : UnProguard {

        @SerializedName("formData")
        var formData: Map<String, String>? = null

        @SerializedName("header")
        var header: Map<String, String>? = null

        /**
         * Milliseconds for the whole call; 0 means no overall limit.
         */
        @SerializedName("timeout")
        var timeout: Long = 0

        @SerializedName("url")
        var url: String = ""

        @SerializedName("filePath")
        var filePath: String = ""

        /**
         * Defaults to PUT; only the exact string "POST" switches to the multipart form upload.
         */
        @SerializedName("method")
        var method: String = "PUT"

        @SerializedName("name")
        var name: String = ""

        var detached: Boolean = true

    }
}
