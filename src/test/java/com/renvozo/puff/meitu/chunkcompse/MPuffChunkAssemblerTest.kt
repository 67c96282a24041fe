package com.renvozo.puff.meitu.chunkcompse

import com.renvozo.puff.Puff
import com.renvozo.puff.PuffFileType
import com.renvozo.puff.meitu.MPuff
import com.renvozo.puff.token.TokenCache
import com.renvozo.puff.utils.PuffStatics
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A chunked upload: the parts go up with tokens preloaded from a local token service, then the compose
 * step (which has no file of its own) sends the parts' URLs to the token's fop_url and reports its data URL.
 */
@RunWith(RobolectricTestRunner::class)
class MPuffChunkAssemblerTest {

    @Test
    fun partsAreUploadedThenComposed() = uploadAndCompose("chunk_test", 0)

    /** Video part 25 lies past twice the 10 URL slots an assembler starts with. */
    @Test
    fun aPartFarPastTheFirstSlotsIsComposed() = uploadAndCompose("chunk_far", 25)

    private fun uploadAndCompose(module: String, videoIndex: Int) {
        val composed = CompletableFuture<String>()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        val base = "http://localhost:${server.address.port}"
        server.createContext("/upload/policy") { ex -> reply(ex, tokens(base, ex.requestURI.query)) }
        server.createContext("/part") { ex ->
            val name = String(ex.requestBody.readBytes()).substringAfter("filename=\"").substringBefore('"')
            reply(ex, """{"data":"$base/parts/$name"}""")
        }
        server.createContext("/compose") { ex -> composed.complete(String(ex.requestBody.readBytes())); reply(ex, "{}") }
        server.start()
        try { upload(module, base, composed, videoIndex) } finally { server.stop(0) }
    }

    private fun upload(module: String, base: String, composed: CompletableFuture<String>, videoIndex: Int) {
        val app = RuntimeEnvironment.getApplication()
        val puff = MPuff.newPuff(app)
        // The parts' tokens and the compose step's (its placeholder path types its bean as a photo)
        for ((type, suffix) in listOf(PuffFileType.VIDEO_CHUNK to "video", PuffFileType.PHOTO to "jpg")) {
            puff.preloadTokens(module, type, "at", suffix, "$base/")
            repeat(100) { if (TokenCache.getInstance().getCacheTokenCount(module, type, suffix) <= 0) Thread.sleep(100) }
        }
        val result = CompletableFuture<Puff.Response>()
        val assembler = puff.newMultiChunkAssembler(module, "uid", "at")
        assembler.setPuffChunkCallback(object : ChunkPuffCallback {
            override fun onProgress(index: Int, filePath: String?, isVideo: Boolean) {}
            override fun onChunkCompositionStart() {}
            override fun onComplete(response: Puff.Response, statics: PuffStatics?) { result.complete(response) }
        })
        for (kind in listOf("video", "audio")) {
            assembler.uploadChunkPart(File(app.cacheDir, "$kind.mp4").apply { writeText(kind) }.path, kind == "video", if (kind == "video") videoIndex else 0)
        }
        assembler.chunkPartComplete()

        val response = result.get(30, TimeUnit.SECONDS)
        assertTrue(response.toString(), response.isSuccess)
        assertEquals("$base/result", response.response.getString("data"))
        val entry = JSONObject(composed.getNow("{}"))
        assertEquals("$base/parts/video.mp4", entry.getJSONArray("videos").getString(videoIndex))
        assertEquals("$base/parts/audio.mp4", entry.getJSONArray("audios").getString(0))
    }

    /** As many tokens as the query's count asks for, each sending the parts to /part and the compose call to /compose. */
    private fun tokens(base: String, query: String): String {
        val policy = Base64.getUrlEncoder().encodeToString("""{"scope":"b","deadline":2000000000}""".toByteArray())
        val item = """{"order":["mtyun"],"mtyun":{"key":"k","token":"ak:sign:$policy","url":"$base/part","fop_url":"$base/compose",
            "data":"$base/result","threshold_size":4194304,"ttl":3600}}"""
        return List(query.substringAfter("count=").substringBefore('&').toInt()) { item }.joinToString(",", "[", "]")
    }

    private fun reply(exchange: HttpExchange, text: String) {
        val body = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
