package com.renvozo.puff.uploader.library.net

import com.renvozo.puff.Puff
import com.renvozo.puff.uploader.library.dynamic.DynamicSize
import com.renvozo.puff.uploader.wrapper.gcp.GoogleParallelUploader
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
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

    @Test
    fun chunkSizerKeepsGrowingAfterAStalledFirstChunk() {
        val sizer = DynamicSize(Puff.Server("test", "", url, "", ""), 64L shl 20, "WIFI")
        val first = 768 * 1024L
        // A stalled first pair averages to 0 KB/s, then a 768 KB/s pair moves two levels up.
        repeat(2) { sizer.reportChunkSpeed(first, 800_000L, true, 0) }
        repeat(2) { sizer.reportChunkSpeed(first, 1_000L, true, 0) }
        val grown = sizer.chunkSize(0, Int.MAX_VALUE)
        repeat(2) { sizer.reportChunkSpeed(grown.first.toLong(), 1_250L, true, grown.second) }

        assertEquals(first + 3 * 128 * 1024, sizer.chunkSize(0, Int.MAX_VALUE).first.toLong())
    }

    @Test
    fun googleServerErrorWithUnparsableJsonBodyIsAnError() {
        val reply = Response.Builder()
            .request(Request.Builder().url(url).build())
            .protocol(Protocol.HTTP_1_1)
            .code(502)
            .message("Bad Gateway")
            .body("<html>Bad Gateway</html>".toResponseBody("application/json".toMediaType()))
            .build()

        val response = GoogleParallelUploader(client(), null).createResponseByOkResponse(reply)

        assertNotNull(response.toString(), response.error)
        assertEquals(502, response.statusCode)
    }
}
