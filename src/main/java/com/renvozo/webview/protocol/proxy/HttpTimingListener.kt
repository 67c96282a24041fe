/*
 * Collects, per OkHttp call, wall-clock timestamps for each phase of a call plus the request and
 * response byte counts, in a Timings record that Gson can write under the SerializedName keys. The
 * listener is a singleton object, so one instance and one map serve every client it is installed
 * on. Each event callback fetches or creates the call's record through timingsFor and overwrites
 * one field with System.currentTimeMillis(). Fields for events that never fire for a call stay
 * null.
 */
package com.renvozo.webview.protocol.proxy

import com.google.gson.annotations.SerializedName
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * Records the timing points and byte counts of each OkHttp call.
 */
object HttpTimingListener : EventListener() {

    /**
     * Mutable record for one call. Every value starts null and is set only by the listener
     * callbacks below, so null means the matching event has not happened. The fields are private
     * and have setters only, so their values leave the class through Gson reflection under the
     * SerializedName keys.
     */
    class Timings {
        /**
         * Set at callStart, so it is the earliest timestamp of the call.
         */
        @SerializedName("fetchStart")
        private var fetchStart: Long? = null

        @SerializedName("connectStart")
        private var connectStart: Long? = null

        @SerializedName("connectEnd")
        private var connectEnd: Long? = null

        @SerializedName("domainLookupStart")
        private var domainLookupStart: Long? = null

        @SerializedName("domainLookupEnd")
        private var domainLookupEnd: Long? = null

        /**
         * Stays null for plain HTTP, because OkHttp fires the secure-connect events only for TLS
         * connections.
         */
        @SerializedName("secureConnectionStart")
        private var secureConnectionStart: Long? = null

        @SerializedName("secureConnectionEnd")
        private var secureConnectionEnd: Long? = null

        @SerializedName("requestStart")
        private var requestStart: Long? = null

        @SerializedName("requestEnd")
        private var requestEnd: Long? = null

        @SerializedName("responseStart")
        private var responseStart: Long? = null

        @SerializedName("responseEnd")
        private var responseEnd: Long? = null

        /**
         * Request body size in bytes, or 0 when only headers were sent; see requestHeadersEnd and
         * requestBodyEnd.
         */
        @SerializedName("sendBytesCount")
        private var sendBytesCount: Long? = null

        /**
         * Response body size as reported to responseBodyEnd.
         */
        @SerializedName("receivedBytesCount")
        private var receivedBytesCount: Long? = null

        fun setConnectEnd(connectEnd: Long?) {
            this.connectEnd = connectEnd
        }

        fun setConnectStart(connectStart: Long?) {
            this.connectStart = connectStart
        }

        fun setDomainLookupEnd(domainLookupEnd: Long?) {
            this.domainLookupEnd = domainLookupEnd
        }

        fun setDomainLookupStart(domainLookupStart: Long?) {
            this.domainLookupStart = domainLookupStart
        }

        fun setFetchStart(fetchStart: Long?) {
            this.fetchStart = fetchStart
        }

        fun setReceivedBytesCount(receivedBytesCount: Long?) {
            this.receivedBytesCount = receivedBytesCount
        }

        fun setRequestEnd(requestEnd: Long?) {
            this.requestEnd = requestEnd
        }

        fun setRequestStart(requestStart: Long?) {
            this.requestStart = requestStart
        }

        fun setResponseEnd(responseEnd: Long?) {
            this.responseEnd = responseEnd
        }

        fun setResponseStart(responseStart: Long?) {
            this.responseStart = responseStart
        }

        fun setSecureConnectionEnd(secureConnectionEnd: Long?) {
            this.secureConnectionEnd = secureConnectionEnd
        }

        fun setSecureConnectionStart(secureConnectionStart: Long?) {
            this.secureConnectionStart = secureConnectionStart
        }

        fun setSendBytesCount(sendBytesCount: Long?) {
            this.sendBytesCount = sendBytesCount
        }

    }

    @JvmField
    val timingsByCall: HashMap<Call, Timings> = HashMap()

    /**
     * Returns the call's record, creating and storing an empty one on first use, so callbacks
     * arriving in any order still share one record. The lookup and insert run under this object's
     * monitor, so two threads can't each create a record for the same call.
     */
    @Synchronized
    fun timingsFor(call: Call): Timings {
        return timingsByCall[call]
            ?: Timings().also {
                timingsByCall[call] = it
            }
    }

    @Synchronized
    override fun callStart(call: Call) {
        super.callStart(call)
        timingsFor(call).setFetchStart(System.currentTimeMillis())
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        timingsFor(call).setConnectEnd(System.currentTimeMillis())
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // A failed attempt also stamps connectEnd, so the interval is closed even on failure. If
        // OkHttp tries another route, the next connectStart and connectEnd overwrite these values
        // and the last attempt's times remain.
        timingsFor(call).setConnectEnd(System.currentTimeMillis())
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        timingsFor(call).setConnectStart(System.currentTimeMillis())
    }

    /**
     * When OkHttp reuses a pooled connection, no DNS or connect events fire and those fields stay
     * null.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        timingsFor(call).setDomainLookupEnd(System.currentTimeMillis())
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        timingsFor(call).setDomainLookupStart(System.currentTimeMillis())
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        timingsFor(call).setRequestEnd(System.currentTimeMillis())
        timingsFor(call).setSendBytesCount(byteCount)
    }

    /**
     * Treats the end of the headers as the end of the request and records 0 bytes sent. For a
     * request with a body, requestBodyEnd fires afterwards and overwrites both values. Example: a
     * GET ends with sendBytesCount 0, while a POST with a 512-byte body ends with 512.
     */
    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        timingsFor(call).setRequestEnd(System.currentTimeMillis())
        timingsFor(call).setSendBytesCount(0)
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        timingsFor(call).setRequestStart(System.currentTimeMillis())
    }

    /**
     * Fires only once the response body has been fully read or closed, so a body that is never
     * consumed leaves responseEnd and receivedBytesCount null.
     */
    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        timingsFor(call).setResponseEnd(System.currentTimeMillis())
        timingsFor(call).setReceivedBytesCount(byteCount)
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        timingsFor(call).setResponseStart(System.currentTimeMillis())
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        timingsFor(call).setSecureConnectionEnd(System.currentTimeMillis())
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        timingsFor(call).setSecureConnectionStart(System.currentTimeMillis())
    }

}
