package com.renvozo.lib.videocache3.main

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import video.cache.config.VideoCacheConfig

@RunWith(RobolectricTestRunner::class)
class VideoSocketServerTest {

    @Test
    fun proxyRetriesAFailedDownloadAndServesTheAskedRange() {
        val video = ByteArray(200_000) { (it % 251).toByte() }
        val requests = AtomicInteger()
        val origin = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        origin.createContext("/v/a.mp4") { exchange ->
            if (requests.incrementAndGet() == 1) {
                exchange.sendResponseHeaders(503, -1)
                exchange.close()
                return@createContext
            }
            val start = exchange.requestHeaders.getFirst("Range").removePrefix("bytes=").substringBefore('-').toInt()
            exchange.responseHeaders.add("Content-Type", "video/mp4")
            exchange.responseHeaders.add("Content-Range", "bytes $start-${video.size - 1}/${video.size}")
            exchange.sendResponseHeaders(206, (video.size - start).toLong())
            exchange.responseBody.use { it.write(video, start, video.size - start) }
        }
        origin.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val config = VideoCacheConfig(VideoCacheConfig.Builder(app).apply { cacheDir = File(app.cacheDir, "proxy_test") })
            var proxyUrl = ""
            CacheRegistry.of(config).requestProxyUrl(Request(Request.Builder("http://127.0.0.1:${origin.address.port}/v/a.mp4"))) { proxyUrl = it }

            // The player asks once (no retry of its own); the origin fails the proxy's first download.
            val url = URL(proxyUrl)
            val answer = Socket(url.host, url.port).use { socket ->
                socket.getOutputStream().write("GET ${url.file} HTTP/1.1\r\nRange: bytes=1000-\r\n\r\n".toByteArray())
                socket.getInputStream().readBytes()
            }
            val text = String(answer, Charsets.ISO_8859_1)
            assertTrue(text, text.startsWith("HTTP/1.1 206"))
            assertArrayEquals(video.copyOfRange(1000, video.size), answer.copyOfRange(text.indexOf("\n\n") + 2, answer.size))
        } finally {
            origin.stop(0)
        }
    }

    @Test
    fun proxyServesOnlyTheAskedBytesWhenTheOriginIgnoresTheRange() {
        val video = ByteArray(200_000) { (it % 251).toByte() }
        val origin = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        origin.createContext("/v/b.mp4") { exchange ->
            // Ignores the Range header: the whole file with a 200.
            exchange.responseHeaders.add("Content-Type", "video/mp4")
            exchange.sendResponseHeaders(200, video.size.toLong())
            exchange.responseBody.use { it.write(video) }
        }
        origin.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val config = VideoCacheConfig(VideoCacheConfig.Builder(app).apply { cacheDir = File(app.cacheDir, "proxy_test_b") })
            var proxyUrl = ""
            CacheRegistry.of(config).requestProxyUrl(Request(Request.Builder("http://127.0.0.1:${origin.address.port}/v/b.mp4"))) { proxyUrl = it }

            val url = URL(proxyUrl)
            val answer = Socket(url.host, url.port).use { socket ->
                socket.getOutputStream().write("GET ${url.file} HTTP/1.1\r\nRange: bytes=1000-1999\r\n\r\n".toByteArray())
                socket.getInputStream().readBytes()
            }
            val text = String(answer, Charsets.ISO_8859_1)
            assertTrue(text, text.startsWith("HTTP/1.1 206"))
            val body = answer.copyOfRange(text.indexOf("\n\n") + 2, answer.size)
            assertEquals(1000, body.size)
            assertArrayEquals(video.copyOfRange(1000, 2000), body)
        } finally {
            origin.stop(0)
        }
    }
}
