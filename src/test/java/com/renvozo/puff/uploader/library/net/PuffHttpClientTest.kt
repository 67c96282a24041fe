package com.renvozo.puff.uploader.library.net

import com.renvozo.puff.Puff
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PuffHttpClientTest {

    private lateinit var server: HttpServer
    @Volatile private var received: String = ""
    private lateinit var url: String

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/upload") { exchange ->
            received = String(exchange.requestBody.readBytes())
            val body = """{"key":"k1","url":"done"}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.responseHeaders.add("X-Reqid", " req-1,req-2")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        url = "http://localhost:" + server.address.port + "/upload"
    }

    @After
    fun stopServer() = server.stop(0)

    private fun client() = PuffHttpClient(Puff.Server("test", "", url, "", ""), false, 10_000L)

    private fun params() = PuffClient.PostParams(null, "hello upload".toByteArray(), 12).apply {
        filename = "a b.txt"
        mimeType = "text/plain"
        fields["token"] = "t1"
    }

    @Test
    fun formUploadSendsFileAndFieldsAndReadsJsonReply() {
        val response = client().multipartPost(url, params(), false, object : PuffClient.CancelSignal {
            override fun isCancelled() = false
        }, null)

        assertTrue(response.toString(), response.isSuccess)
        assertEquals("done", response.response.getString("url"))
        assertEquals("req-1", response.requestId)
        assertTrue(received.contains("name=\"file\"; filename=\"a+b.txt\""))
        assertTrue(received.contains("hello upload"))
        assertTrue(received.contains("name=\"token\""))
    }

    @Test
    fun cancelledUploadBecomesAnErrorResponse() {
        val response = client().post(url, params(), false, object : PuffClient.CancelSignal {
            override fun isCancelled() = true
        }, null)

        assertFalse(response.isSuccess)
        assertNotNull(response.error)
    }
}
