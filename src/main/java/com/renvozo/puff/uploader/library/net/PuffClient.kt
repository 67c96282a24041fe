/*
 * Wraps one OkHttpClient, configured from a server's timeouts and an optional QUIC setup, behind a
 * synchronous sendRequest, with the post and multipartPost entry points left to subclasses. Each
 * request carries a fresh Tag: the network interceptor interceptWithTiming fills in its elapsed
 * time and remote address, and sendRequest then copies that address into the request's statistics.
 * Every outcome, including a thrown exception, is turned into a Puff.Response rather than
 * propagated. PuffRequestBody wraps an upload body so that each chunk written first checks a
 * cancel signal and then reports a running byte count through AsyncHandler.
 */
package com.renvozo.puff.uploader.library.net

import android.text.TextUtils
import com.renvozo.library.dns.FastDns
import com.renvozo.puff.Puff
import com.renvozo.puff.error.PuffError
import com.renvozo.puff.log.PLog
import com.renvozo.puff.quic.QuicInterceptor
import com.renvozo.puff.uploader.library.AsyncHandler
import com.renvozo.puff.uploader.library.error.CancelledException
import com.renvozo.puff.utils.PuffStatics
import com.renvozo.puff.utils.PuffUtils
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import org.json.JSONException
import org.json.JSONObject

abstract class PuffClient(server : Puff.Server, enableQuic : Boolean, readTimeoutMillis : Long) {

    companion object {
        const val MIME_JSON = "application/json"
        const val MIME_STREAM = "application/octet-stream"
        const val MIME_FORM = "application/x-www-form-urlencoded"
        const val HEADER_CONTENTTYPE = "Content-Type"

        /**
         * Used as the client's DNS. Any Throwable from the system lookup yields an empty list
         * instead of propagating.
         */
        @JvmStatic fun resolveHost(domain: String): List<InetAddress> {
            // The FastDns instance is obtained; the lookup itself goes through the system resolver
            FastDns.getInstance()

            return try {
                Dns.SYSTEM.lookup(domain)
            } catch (e: Throwable) {
                ArrayList<InetAddress>()
            }
        }

        /**
         * Installed as a network interceptor. It measures wall-clock time around proceed and
         * stores that time and the remote socket address on the request's Tag, so the tag must be
         * a Tag or the cast throws. An IOException from proceed is held until the Tag is updated
         * and then rethrown, so a failed attempt is also timed. Other exception types leave the
         * Tag untouched. The nullable result is unwrapped by the interceptor lambda in
         * buildOkHttpClient.
         */
        @JvmStatic fun interceptWithTiming(chain: Interceptor.Chain): Response? {
            val beginTimeMs = System.currentTimeMillis()
            var e: IOException? = null
            var response: Response? = null
            try {
                response = chain.proceed(chain.request())
            } catch (ioException: IOException) {
                // A cancellation raised by PuffRequestBody while writing also cancels the OkHttp
                // call before the exception is rethrown.
                if (ioException is CancelledException) {
                    chain.call().cancel()
                }
                e = ioException
            }

            val endTimeMs = System.currentTimeMillis()
            val tag = chain.request().tag() as Tag
            // A missing connection, socket or address anywhere in this chain throws at !! and is
            // caught, which leaves ip empty so sendRequest records nothing.
            try {
                tag.ip = chain.connection()!!.socket()!!.remoteSocketAddress!!
                    .toString()
            } catch (ex: Exception) {
                PLog.warn(ex)
                tag.ip = ""
            }

            tag.uploadTimemillis = endTimeMs - beginTimeMs
            if (e != null) {
                throw e
            }

            return response
        }

        @Throws(JSONException::class)
        private fun buildJsonResponse(bs: ByteArray?): JSONObject {
            val s = String(bs!!)
            return if (TextUtils.isEmpty(s)) {
                JSONObject()
            } else {
                JSONObject(s)
            }
        }

        /**
         * Keeps only type/subtype, so "application/json; charset=utf-8" becomes "application/json"
         * and still matches the JSON check in createResponseByOkResponse. A missing content type
         * gives "".
         */
        private fun contentType(response: Response): String {
            var mediaType = response.body!!.contentType() as MediaType?
            return if (mediaType == null) "" else mediaType!!.type + "/" + mediaType!!.subtype
        }
    }

    /**
     * Built once during construction and shared by every request this instance sends.
     */
    val okHttpClient: OkHttpClient = buildOkHttpClient(server, enableQuic, readTimeoutMillis)

    private fun buildOkHttpClient(server : Puff.Server, enableQuic: Boolean,
                                    readTimeoutMillis : Long) : OkHttpClient {
        PLog.debug("buildOkHttpClient enableQuic = %b %d", enableQuic, readTimeoutMillis)

        // With QUIC enabled, QUIC is preferred ahead of HTTP/2 and HTTP/1.1, and the
        // QuicInterceptor is added as an application interceptor.
        val quicInterceptor = if (enableQuic) QuicInterceptor() else null
        val okBuilder = okhttp3.OkHttpClient.Builder()
                .protocols(
                    if (enableQuic)
                        PuffUtils.immutableList(
                            Protocol.QUIC,
                            Protocol.HTTP_2,
                            Protocol.HTTP_1_1
                        )
                    else
                        PuffUtils.immutableList(Protocol.HTTP_2, Protocol.HTTP_1_1)
                )
                .connectTimeout(server.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(server.writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .dns(object : Dns { override fun lookup(hostname: String) = resolveHost(hostname) })
                .addNetworkInterceptor(Interceptor { chain -> interceptWithTiming(chain)!! })

        if (quicInterceptor != null) {
            okBuilder.addInterceptor(quicInterceptor)
        }

        val client = okBuilder.build()
        // The dispatcher's executor exists only on the built client, so the interceptor receives
        // it after build().
        if (quicInterceptor != null) {
            quicInterceptor.setExecutorService(client.dispatcher.executorService)
        }

        return client
    }

    /**
     * Copies params.headers onto the builder, replacing any same-named header, attaches a fresh
     * Tag and executes the call synchronously on the calling thread. Exceptions become an error
     * Puff.Response. A captured remote address is appended to params.statics.cdnAddressList even
     * when the call failed after connecting.
     */
    fun sendRequest(
       builder : Request.Builder,
       params : PostParams,
       currentRequestEnableQuic : Boolean) : Puff.Response {

        if (params.headers.size > 0) {
            for ((key, value) in params.headers) {
                builder.header(key, value)
            }
        }

        val tag = Tag()
        val request = builder.tag(tag).build()
        (request.tag() as Tag).currentRequestEnableQuic = currentRequestEnableQuic

        val response: Puff.Response
        response = try {
            createResponseByOkResponse(okHttpClient.newCall(request).execute())
        } catch (e: java.lang.Exception) {
            createResponseByException(e)
        }

        if (!TextUtils.isEmpty(tag.ip)) {
            val statistics = params.statics
            statistics?.cdnAddressList?.add(tag.ip)
        }
        return response

    }

    /**
     * The status code comes from PuffError.statusCodeByThrowable, except that a result of 1 is
     * reported as -1.
     */
    private fun createResponseByException(e: java.lang.Exception): Puff.Response {
        PLog.warn("Client error: %s", e)
        var statusCode = PuffError.statusCodeByThrowable(e as Exception)
        if (statusCode == 1) {
            statusCode = -1
        }

        val error: Puff.Error =
            Puff.Error("upload", e.toString(), statusCode)
        return Puff.Response(error)
    }

    /**
     * Reads the whole body into memory and derives an error message. A non-empty message makes an
     * error response with the HTTP status; otherwise the result is a success carrying the parsed
     * JSON, which may be null. Example: a 200 text/plain body "ok" becomes an error with message
     * "ok", while a 200 JSON body {} becomes a success with an empty JSONObject.
     */
    private fun createResponseByOkResponse(response: Response): Puff.Response {
        val statusCode = response.code

        val xreqid : String? = response.header("X-Reqid")
        var requestId : String? = null
        var statusMessage: JSONObject? = null
        var errorMessage: String? = null
        val responseBytes: ByteArray?
        responseBytes = try {
            response.body!!.bytes()
        } catch (e: IOException) {
            errorMessage = e.message
            null
        }

        var puffResponse: Puff.Response
        // Only the text before the first comma of the trimmed header is kept, e.g. " abc,def"
        // gives "abc".
        if (xreqid != null) {
            requestId = xreqid.trim()

            val split = requestId.split(",")
            requestId = split[0]
        }

        if ("application/json" == contentType(response) && responseBytes != null) {
            try {
                statusMessage = buildJsonResponse(responseBytes)
                // For a non-200 JSON reply the "error" field becomes the message, falling back to
                // the raw body text when that field is absent.
                if (response.code != 200) {
                    errorMessage = statusMessage.optString("error", String(responseBytes))
                }
            } catch (e: java.lang.Exception) {
                // A parse failure counts as an error only for codes below 300; for higher codes
                // errorMessage stays unset here.
                if (response.code < 300) {
                    errorMessage = e.message
                }
            }
        } else if (responseBytes == null) {
            errorMessage = "null body"
        } else {
            errorMessage = String(responseBytes)
        }

        if (!TextUtils.isEmpty(errorMessage)) {
            puffResponse = Puff.Response(
                Puff.Error(
                    "upload",
                    errorMessage,
                    statusCode
                )
            )
        } else {
            puffResponse = Puff.Response(statusCode, statusMessage)
        }
        puffResponse.requestId = requestId

        val headers = response.headers
        // toMultimap lowercases header names, so keys in puffResponse.headers are lowercase.
        if (null != headers && headers.size > 0) {
            puffResponse.headers.putAll(headers.toMultimap())
        }

        return puffResponse
    }

    /**
     * Supplied by subclasses; callback defaults to null so callers may omit progress reporting.
     */
    abstract fun post(
        url : String,
        params : PostParams,
        currentRequestEnableQuic: Boolean,
        cancelSignal : CancelSignal,
        callback: BytesWrittenCallback? = null) : Puff.Response

    abstract fun multipartPost(
        url: String,
        params : PostParams,
        currentRequestEnableQuic: Boolean,
        cancelSignal: CancelSignal,
        callback: BytesWrittenCallback? = null): Puff.Response

    interface BytesWrittenCallback {
        fun onWrite(bytesWritten: Long)
    }

    interface CancelSignal {
        fun isCancelled(): Boolean
    }

    /**
     * Per-request state shared between sendRequest and interceptWithTiming. uploadTimemillis stays
     * -1 and ip stays empty until the network interceptor runs.
     */
    class Tag {
        @JvmField var currentRequestEnableQuic = false
        @JvmField var uploadTimemillis: Long = -1
        @JvmField var ip: String = ""
    }

    class PostParams(@JvmField val file: File? = null,
                     @JvmField val data: ByteArray? = null,
                     @JvmField val totalSize: Long) {
        @JvmField var filename : String = "?"
        @JvmField var mimeType : String? = null
        @JvmField var fields: HashMap<String, Any> = HashMap()
        @JvmField var headers: HashMap<String, String> = HashMap()
        @JvmField var statics: PuffStatics? = null
    }

    /**
     * Delegates length and type to the wrapped body, which must be non-null or these calls throw.
     * It wraps the sink in writeTo to add cancellation and progress reporting.
     */
    class PuffRequestBody(
        private val body: RequestBody?,
        private val cancelSignal: CancelSignal?,
        private val callback: BytesWrittenCallback?
    ) : RequestBody() {
        override fun contentLength(): Long {
            return this.body!!.contentLength()
        }

        override fun contentType(): MediaType? {
            return this.body!!.contentType()
        }

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            // The flush pushes bytes still held in the buffering wrapper through Sink.write to the
            // real sink; without it the tail of the body could stay unsent and uncounted.
            val bufSink = Sink(sink).buffer()
            this.body!!.writeTo(bufSink)
            bufSink.flush()
        }

        private inner class Sink(sink: okio.Sink) : ForwardingSink(sink) {
            /**
             * Cumulative across writes to this Sink. Each writeTo call creates a new Sink, so
             * counting restarts from zero.
             */
            private var bytesWritten: Long = 0
            private val asyncHandler: AsyncHandler

            init {
                this.asyncHandler = AsyncHandler.getInstance()
            }

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                // Cancellation is checked before each chunk, so a cancel stops the upload at the
                // next chunk boundary with none of that chunk written.
                if (cancelSignal != null || callback != null) {
                    if (cancelSignal != null && cancelSignal.isCancelled()) {
                        throw CancelledException()
                    } else {
                        super.write(source, byteCount)
                        this.bytesWritten += byteCount
                        if (this@PuffRequestBody.callback != null) {
                            // The runnable reads bytesWritten when it runs, not when it is posted.
                            // If each runs before the next write, two 8192-byte writes report 8192
                            // then 16384; otherwise a later total may be reported.
                            this.asyncHandler.post(object : Runnable {
                                override fun run() {
                                    this@PuffRequestBody.callback.onWrite(bytesWritten)
                                }
                            })
                        }

                    }
                } else {
                    super.write(source, byteCount)
                }
            }
        }
    }
}
