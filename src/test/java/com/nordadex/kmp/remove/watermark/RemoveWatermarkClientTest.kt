package com.nordadex.kmp.remove.watermark

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An image submitted for watermark removal is polled (by its message id) while the service is busy,
 * then its result is downloaded; an image the service found no watermark on ends with
 * WatermarkNotFoundException, which the screen tells apart, and nothing is downloaded for it.
 * Either way the flow completes after its one marker.
 */
@RunWith(RobolectricTestRunner::class)
class RemoveWatermarkClientTest {

    @Test
    fun finishedImageIsDownloadedAndOneWithoutWatermarkFails() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        val polls = CopyOnWriteArrayList<String>()
        val downloads = CopyOnWriteArrayList<String>()
        server.createContext("/request") { ex ->
            val body = String(ex.requestBody.readBytes())
            reply(ex, """{"error_code":0,"error_msg":"Success","msg_id":"${if (body.contains("clean.jpg")) "clean" else if (body.contains("bad.jpg")) "bad" else "marked"}"}""")
        }
        server.createContext("/query") { ex ->
            val id = ex.requestHeaders.getFirst("msg_id")
            polls.add(id)
            val code = if (id == "bad") 4 else if (id == "marked" && polls.count { it == id } < 2) 29901 else 0
            reply(ex, """{"error_code":$code,"error_msg":"m","media_info_list":[{"media_data":"$base/out/$id.png"}],
                "parameter":{"has_watermask":${if (id == "clean") 0 else 1}}}""")
        }
        server.createContext("/out") { ex -> downloads.add(ex.requestURI.path); reply(ex, "PNG") }
        server.start()
        val client = RemoveWatermarkClient.Builder().apply {
            appId = "$base/request"
            userId = "$base/query"
            apiKey = "k"
            secret = "s"
            requestTimeoutMillis = 5000
            connectTimeoutMillis = 5000
            socketTimeoutMillis = 5000
        }.build()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        fun firstMarker(image: String) = runBlocking { withTimeout(20_000) { client.requestFlow(scope, "$base/in/$image").toList().single() } }
        try {
            val done = firstMarker("marked.jpg")
            assertTrue(done.toString(), done is Success)
            assertEquals("$base/out/marked.png", (done as Success).downloadUrl)
            assertEquals("PNG", String(done.data))
            assertEquals(listOf("marked", "marked"), polls)

            val clean = firstMarker("clean.jpg")
            assertTrue(clean.toString(), clean is Failure && clean.exception is WatermarkNotFoundException)
            assertEquals(listOf("/out/marked.png"), downloads)

            // Error code 4 ends the task with the server's message after one poll.
            val bad = firstMarker("bad.jpg")
            assertTrue(bad.toString(), bad is Failure && bad.exception.message == "m")
            assertEquals(1, polls.count { it == "bad" })
        } finally {
            scope.cancel()
            server.stop(0)
        }
    }

    private fun reply(exchange: HttpExchange, data: String) {
        val body = data.toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
