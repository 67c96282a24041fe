package com.renvozo.library.mtaigc

import app.cylaro.MtAigcInitializer
import com.lormeren.video.startAppProcess
import com.renvozo.library.mtaigc.resource.AigcResource
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A task submitted by id (as the gateways resume one) gets its token from the token service, then its
 * status is polled, signed with the token's keys, while the server says it is running; the result urls
 * come back once it says done (10). A task the server ends with another status fails with -6.
 */
@RunWith(RobolectricTestRunner::class)
class MtAigcSessionTest {

    @Test
    fun submittedTaskIsPolledUntilTheServerGivesItsResult() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val base = "http://127.0.0.1:${server.address.port}"
        val polls = CopyOnWriteArrayList<Pair<String, String>>() // task query, decoded signature
        server.createContext("/token") { reply(it, """{"token_items":[{"credentials":{"access_key":"ak1","secret_key":"sk1"},
            "expired_time":${Long.MAX_VALUE},"urls":["$base"],"status_path":"status","status_query":{"durations":"10,10,10"}}]}""") }
        server.createContext("/status") { ex ->
            val auth = ex.requestHeaders.values.flatten().mapNotNull { runCatching { String(Base64.getDecoder().decode(it)) }.getOrNull() }
            polls.add(ex.requestURI.query to auth.firstOrNull { it.startsWith("SDK-HMAC-SHA256") }.orEmpty())
            val id = ex.requestURI.query.substringAfter("task_id=")
            val done = polls.count { it.first.endsWith(id) } >= 3
            val status = if (!done) 1 else if (id == "task_ok") 10 else 30
            reply(ex, """{"status":$status,"progress":${polls.size * 10},"result":{"id":"$id","urls":["https://cdn/$id.mp4"]}}""")
        }
        server.start()
        startAppProcess() // before the setting: the start points the settings at the stand-ins
        System.setProperty("mtaigc.token.url", "$base/token")
        try { submitAndPoll(polls) } finally { server.stop(0); System.clearProperty("mtaigc.token.url") }
    }

    private fun submitAndPoll(polls: List<Pair<String, String>>) {
        val session = MtAigcInitializer.createRequest(true)
        fun submit(id: String): MtAigcResponse = CompletableFuture<MtAigcResponse>().also { result ->
            val request = MtAigcRequest(emptyArray<AigcResource>(), "video_test_session", "", "", "").apply { traceId = id }
            session.submitTask(request, object : MtAigcCallback { override fun onResult(response: MtAigcResponse) { result.complete(response) } })
        }.get(30, TimeUnit.SECONDS)

        val ok = submit("task_ok")
        assertTrue(ok.error.toString(), ok.isSuccess)
        assertEquals(listOf("https://cdn/task_ok.mp4"), ok.imageUrls)
        assertEquals(List(3) { "task_id=task_ok" }, polls.map { it.first })
        assertTrue(polls.first().second, polls.all { it.second.startsWith("SDK-HMAC-SHA256 Access=ak1, ") })
        val failed = submit("task_bad")
        assertEquals(-6, failed.error?.errorCode)
        assertEquals(30, failed.rawResult?.status)
    }

    private fun reply(exchange: HttpExchange, data: String) {
        val body = """{"code":0,"data":$data}""".toByteArray()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
