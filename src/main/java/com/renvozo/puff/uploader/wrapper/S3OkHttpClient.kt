/*
 * Adapts the AWS SDK's HttpClient interface onto OkHttp, so S3 requests run with optional QUIC,
 * the configured timeouts, custom DNS and an optional custom trust manager. execute records the
 * target domain and its resolved IP into the call's statics. It then builds an OkHttp request
 * whose body streams the SDK content, runs it synchronously and converts the result back into an
 * SDK HttpResponse. Every started call is kept in a list so that cancelUploadRequest can abort
 * them together. With curl logging on, the method, headers and body are mirrored into a
 * CurlBuilder and printed as a curl command after the call.
 */
package com.renvozo.puff.uploader.wrapper

import android.text.TextUtils
import com.amazonaws.ClientConfiguration
import com.amazonaws.http.HttpClient
import com.amazonaws.http.HttpRequest
import com.amazonaws.http.HttpResponse
import com.amazonaws.logging.LogFactory
import com.renvozo.library.dns.FastDns
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffCall
import com.renvozo.puff.PuffConfig
import com.renvozo.puff.log.PLog
import com.renvozo.puff.quic.QuicInterceptor
import com.renvozo.puff.uploader.library.error.CancelledException
import com.renvozo.puff.uploader.library.net.PuffClient
import com.renvozo.puff.utils.PuffStatics
import com.renvozo.puff.utils.PuffUtils
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.InetAddress
import java.net.URL
import java.nio.BufferOverflowException
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.Call
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import app.ui.common.WindowInsetsPaddingListener

/**
 * server supplies the write timeout; config supplies the connect and socket timeouts, curl logging
 * and the trust manager.
 */
class S3OkHttpClient(private val puffCall: PuffCall, server: Puff.Server, private val mPuffConfig: PuffConfig,
                     private val config: ClientConfiguration
) : HttpClient {

    private val mOkHttpClient: OkHttpClient

    private val mPuffStatics: PuffStatics

    /**
     * Calls started by setHeaderAndWriteContentToRequest, guarded by synchronized(this); entries
     * leave only when cancelUploadRequest clears the whole list.
     */
    private val uploadRequestCall: MutableList<Call> = ArrayList()

    init {

        mPuffStatics = puffCall.statics
        mOkHttpClient = buildOkHttpClient(server, mPuffConfig.enableQuic, mPuffConfig.uploadReadTimeoutMillis)
    }


    /**
     * QUIC is listed first only when enabled, otherwise HTTP/2 then HTTP/1.1. Redirects are off,
     * so a 3xx reaches the SDK unchanged, and the network interceptor times each exchange.
     */
    private fun buildOkHttpClient(server: Puff.Server, enableQuic: Boolean, uploadReadTimeoutMillis: Long): OkHttpClient {
        PLog.debug("S3OkHttpClient.buildOkHttpClient enableQuic = %b %d", enableQuic, uploadReadTimeoutMillis)
        val quicInterceptor : QuicInterceptor?= if(enableQuic) QuicInterceptor() else null
        val clientBuilder = OkHttpClient.Builder()
                .protocols(if (enableQuic) PuffUtils.immutableList(Protocol.QUIC, Protocol.HTTP_2 , Protocol.HTTP_1_1) else PuffUtils.immutableList(Protocol.HTTP_2,Protocol.HTTP_1_1))
                .connectTimeout(config.connectionTimeout.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(config.socketTimeout.toLong(), TimeUnit.MILLISECONDS)
                .writeTimeout(server.writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .dns(object : Dns { override fun lookup(hostname: String) = resolveDns(hostname) })
                .followRedirects(false)
                .addNetworkInterceptor { interceptWithTiming(it) }



        if(quicInterceptor != null) clientBuilder.addInterceptor(quicInterceptor)

        if(config.trustManager != null) enableCustomTrustManager(clientBuilder)

        return clientBuilder.build().also {
            // The QUIC interceptor needs the built client's dispatcher executor, so it can only be
            // wired up after build().
            if(quicInterceptor!=null) quicInterceptor.setExecutorService(it.dispatcher.executorService)
        }
    }

    private var sc: SSLContext? = null

    /**
     * Creates one TLS SSLContext from config.trustManager and reuses it while sc is set; a
     * GeneralSecurityException is rethrown as a RuntimeException. The cast below requires the
     * trust manager to be an X509TrustManager, otherwise a ClassCastException is thrown.
     */
    private fun enableCustomTrustManager(builder: OkHttpClient.Builder) {
        if (sc == null) {
            val sslCerts = arrayOf<TrustManager>(config.trustManager)
            try {
                sc = SSLContext.getInstance("TLS").apply {
                    init(null, sslCerts, null)
                }
            } catch (e: GeneralSecurityException) {
                throw RuntimeException(e)
            }
        }
        with(builder) {
            sslSocketFactory(sc!!.socketFactory, config.trustManager as javax.net.ssl.X509TrustManager)
        }
    }

    /**
     * Blocks on a DNS lookup of the request host through InetAddress.getByName before any OkHttp
     * work; an unresolvable host throws UnknownHostException here.
     */
    override fun execute(req: HttpRequest): HttpResponse {
        val httpUrl = req.uri.host

        val address = InetAddress.getByName(httpUrl)
        val hostAddress = address.hostAddress

        var size = if (mPuffStatics.domainList.size > 0) with(WindowInsetsPaddingListener) { mPuffStatics.domainList.getFromEnd(1) } else ""

        if (!size.contains(httpUrl)) {

            val scheme = req.uri.scheme
            val s = if (TextUtils.isEmpty(scheme)) "http" else scheme

            mPuffStatics.domainList.add(s + "://" + httpUrl)
            mPuffStatics.cdnAddressList.add(hostAddress)
        }

        val url: URL = req.uri.toURL()
        var curlBuilder: CurlBuilder? = null
        if (config.isCurlLogging) {
            curlBuilder = CurlBuilder(req.uri.toURL())
        }

        // Blocks until the response arrives; the curl line is logged afterwards because the body
        // is captured only while OkHttp writes it.
        var response = setHeaderAndWriteContentToRequest(req, url, curlBuilder)
        if (curlBuilder != null) {
            if (curlBuilder.isValid()) {
                PLog.debug(curlBuilder.build())
            } else {
                PLog.debug("Failed to create curl, content too long")
            }
        }

        return createHttpResponse(req, response)
    }

    override fun shutdown() {

    }


    /**
     * 负责阻塞请求
     */
    @Throws(UnsupportedEncodingException::class)
    fun setHeaderAndWriteContentToRequest(req: HttpRequest, url: URL): Response {
        return setHeaderAndWriteContentToRequest(req, url, null)
    }

    /**
     * 负责阻塞请求
     *
     * @param curlBuilder 如果开启了Curl日志，则不为Null
     */
    @Throws(UnsupportedEncodingException::class)
    fun setHeaderAndWriteContentToRequest(req: HttpRequest, url: URL, curlBuilder: CurlBuilder?):
            Response {
        val content = req.content
        // The capture buffer is sized to the declared length; a negative length or one at or above
        // Integer.MAX_VALUE cannot be held in a ByteBuffer, so the curl output is marked
        // overflowed instead.
        if (curlBuilder != null) {
            // overflow check
            if (req.contentLength >= 0 && req.contentLength < Integer.MAX_VALUE) {
                curlBuffer = ByteBuffer.allocate(req.contentLength.toInt())
            } else {
                curlBuilder.setContentOverflow(true)
            }
        }

        val okHttpRequest = applyHeadersAndMethod(req, object : RequestBody() {
            // The RequestBody default of -1 means an unknown length and chunked transfer.
            // Non-streaming requests with a positive declared length use that value, so a
            // 5242880-byte part goes out with exactly that Content-Length.
            override fun contentLength(): Long {
                // Always use the content length header value from
                // the request, if available.
                var length = super.contentLength()
                if (!req.isStreaming && req.contentLength > 0) {
                    length = req.contentLength
                }
                return length
            }


            // Uses the request's Content-Type header, falling back to application/octet-stream
            // when it is absent or empty, or when the lookup throws.
            override fun contentType(): MediaType? {
                val mediaType = "application/octet-stream"
                var str: String? = mediaType
                try {
                    str = req.headers.get("Content-Type")
                } catch (e: Throwable) {

                }
                return (if (!TextUtils.isEmpty(str)) str!! else mediaType).toMediaTypeOrNull()
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                val buffer = ByteArray(8192)
                while (content != null) {
                    val count = content.read(buffer)
                    if (count == -1) {
                        break
                    }
                    try {
                        curlBuffer?.put(buffer, 0, count)
                    } catch (e: BufferOverflowException) {
                        curlBuilder?.setContentOverflow(true)
                    }

                    sink.write(buffer, 0, count)
                }
            }
        }, okhttp3.Request.Builder(), curlBuilder)

        okHttpRequest.url(url)
        val builtRequest = okHttpRequest.build()

        // Registered before executing so that cancelUploadRequest can abort it while it is
        // blocked.
        val call = mOkHttpClient.newCall(builtRequest)
        synchronized(this) {
            uploadRequestCall.add(call)
        }
        var response = call.execute()
        // Body text goes into the curl output only if at least one byte was captured, and the
        // whole backing array is decoded as UTF-8.
        if (curlBuilder != null && curlBuffer != null && curlBuffer!!.position() != 0) {
            curlBuilder!!.setContent(String(curlBuffer!!.array(), charset("UTF-8")))
        }
        return response
    }

    private var curlBuffer: ByteBuffer? = null

    fun applyHeadersAndMethod(req: HttpRequest, body: RequestBody, builder: Request.Builder): okhttp3.Request.Builder {
        return applyHeadersAndMethod(req, body, builder, null)
    }

    /**
     * Content-Length and Host are skipped because OkHttp derives them from the body and the URL.
     * GET and HEAD get a null body because OkHttp's builder rejects a body for those methods.
     */
    fun applyHeadersAndMethod(req: HttpRequest, body: RequestBody, builder: Request.Builder,
                              curlBuilder: CurlBuilder?): okhttp3.Request.Builder {
        if (req.headers != null && !req.headers.isEmpty()) {
            // The curl copy receives every header, including the skipped Content-Length and Host.
            if (curlBuilder != null) {
                curlBuilder.setHeaders(req.headers)
            }

            for (entry in req.headers.entries) {
                val name = entry.key
                if (name.equals("Content-Length") || name.equals("Host")) {
                    continue
                }
                // an Expect header is still forwarded
                name.equals("Expect")
                builder.addHeader(name, entry.value)
            }
        }

        val method = req.method
        try {
            builder.method(method, if ("GET" == method || "HEAD" == method) null else body)
        } catch (e: Exception) {

        }

        if (curlBuilder != null) {
            curlBuilder.setMethod(method)
        }

        return builder
    }

    /**
     * Cancels every call registered since the last cancel, finished or not, and empties the list
     * under the same lock that guards additions.
     */
    fun cancelUploadRequest() {
        synchronized(this) {
            for (call in uploadRequestCall) {
                call.cancel()
            }
            PLog.debug("cancelUploadRequest, size = " + uploadRequestCall.size)
            uploadRequestCall.clear()
        }

    }

    /**
     * A successful HEAD response, or one without a body, returns no content and its body is
     * closed. Any other response, error statuses included, passes its body stream through unread,
     * so the caller must consume or close it. Headers are copied by index, which keeps repeated
     * names.
     */
    fun createHttpResponse(awsRequest: HttpRequest, okHttpRes: okhttp3.Response): HttpResponse {
        val statusText = okHttpRes.message
        val statusCode = okHttpRes.code
        var content: InputStream? = null
        if (okHttpRes.isSuccessful) {
            if ("HEAD" == (awsRequest.method) || null == okHttpRes.body) {
                okHttpRes.body?.close()
                content = null
            } else
                content = okHttpRes.body!!.byteStream()
        } else {
            if (null != okHttpRes.body) content = okHttpRes.body!!.byteStream()
        }

        val httpResponseBuilder = HttpResponse.builder().statusCode(statusCode).statusText(statusText)
                .content(content)
        val okHttpResHeaders = okHttpRes.headers
        for (i in 0..okHttpResHeaders.size - 1) httpResponseBuilder.header(okHttpResHeaders.name(i),
                okHttpResHeaders.value(i))

        return httpResponseBuilder.build()
    }

    /**
     * Collects the method, headers, body text and URL of one request to print as a curl command
     * for debugging; once marked overflowed, it refuses to build.
     */
    inner class CurlBuilder {

        private val url: URL
        private var method: String? = null
        private val headers: MutableMap<String, String> = HashMap()
        private var content: String? = null
        private var contentOverflow = false

        constructor(url: URL?) {
            if (url == null) {
                throw IllegalArgumentException("Must have a valid url")
            }

            this.url = url
        }

        fun setMethod(method: String?): CurlBuilder {
            this.method = method
            return this
        }

        fun setHeaders(headers: Map<String, String>): CurlBuilder {
            this.headers.clear()
            this.headers.putAll(headers)
            return this
        }

        fun setContent(content: String?): CurlBuilder {
            this.content = content
            return this
        }

        fun setContentOverflow(contentOverflow: Boolean): CurlBuilder {
            this.contentOverflow = contentOverflow
            return this
        }

        fun isValid(): Boolean {
            return !contentOverflow
        }

        /**
         * Emits curl, then -X method, -H "name:value" for each header and -d 'body' when content
         * is set, then the URL. It throws IllegalStateException after an overflow, so callers
         * check isValid first.
         */
        fun build(): String {
            if (!isValid()) {
                throw IllegalStateException("Invalid state, cannot create curl command")
            }

            val builder = StringBuilder()
            builder.append("curl")

            if (method != null) {
                builder.append(" -X ").append(method)
            }

            for ((key, value1) in headers) {
                builder.append(" -H \"").append(key).append(":").append(value1).append("\"")
            }

            if (content != null) {
                builder.append(" -d '").append(content).append("'")
            }

            builder.append(" ").append(url.toString())
            return builder.toString()
        }
    }


    companion object {

        private val BUFFER_SIZE_MULTIPLIER = 8
        private val DEFAULT_BUFFER_SIZE = 1024
        private val log = LogFactory.getLog(S3OkHttpClient::class.java)


        /**
         * Times the network exchange with the wall clock. Any IOException is held until the
         * request's PuffClient.Tag, if present, receives the remote socket address (empty when
         * unavailable) and the elapsed milliseconds, and is then rethrown. A CancelledException
         * also cancels the call.
         */
        @JvmStatic fun interceptWithTiming(it: Interceptor.Chain): Response {
            val startTime = System.currentTimeMillis()
            var response: Response? = null
            var exception: IOException? = null
            try {
                response = it.proceed(it.request())
            } catch (e: IOException) {
                if(e is CancelledException) it.call().cancel()
                exception = e
            }
            val endTime = System.currentTimeMillis()

            val clientTag = it.request().tag() as PuffClient.Tag?
            //如果 Tag为空，系统不能进行数据收集
            if (clientTag != null) {
                clientTag.ip = try {
                    it.connection()!!.socket().remoteSocketAddress.toString()
                } catch (e: Exception) {
                    PLog.warn(e)
                    ""
                }
                clientTag.uploadTimemillis = endTime - startTime
            }

            if (exception != null) throw exception

            return response!!
        }

        /**
         * Uses the system resolver; any failure returns an empty list instead of letting lookup
         * throw.
         */
        private fun resolveDns(domain: String): List<InetAddress> = FastDns.getInstance().let {
            try {
                Dns.SYSTEM.lookup(domain)
            } catch (e: Throwable) {
                ArrayList<InetAddress>()
            }
        }

    }


}
