package com.renvozo.lib.videocache3.main

import android.content.Context
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketException
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import video.cache.config.VideoCacheConfig

/**
 * The local proxy of the video cache: a server socket on 127.0.0.1 whose URLs stand for registered
 * videos. A player opens the proxy URL; VideoSocketClient answers from the cache or the network.
 * When the config is disabled no socket is opened and videos keep their own URLs.
 */
class VideoSocketServer(val context: Context, val config: VideoCacheConfig) : CacheEntry {

    /** Registered videos by the path of their proxy URL. */
    private val requests = ConcurrentHashMap<String, Request>()

    private val client = VideoSocketClient(this)

    private val serverSocket: ServerSocket? =
        if (config.enabled) ServerSocket(0, config.backLogs, InetAddress.getByName(HOST)) else null

    init {
        serverSocket?.let { socket ->
            Thread({ acceptLoop(socket) }, "VideoSocketServer").apply {
                isDaemon = true
                start()
            }
        }
    }

    private fun acceptLoop(socket: ServerSocket) {
        while (!socket.isClosed) {
            try {
                client.handle(socket.accept())
            } catch (e: SocketException) {
                VideoCacheLogger.logDebug("video proxy stopped: $e")
            } catch (e: Exception) {
                VideoCacheLogger.logErrorWithThrowable("video proxy accept failed", e)
            }
        }
    }

    override fun requestProxyUrl(request: Request, callback: (String) -> Unit) {
        val socket = serverSocket
        val sourceUrl = request.config.sourceUrl
        if (socket == null || !request.config.enabled || !sourceUrl.startsWith("http")) {
            callback(sourceUrl)
            return
        }
        val path = "/" + URLEncoder.encode(sourceUrl, "UTF-8")
        requests[path] = request
        callback("http://$HOST:${socket.localPort}$path")
    }

    /** The video registered under the path of a proxy URL. */
    fun findRequest(path: String): Request? = requests[path]

    /** Preloads the range of the request's DownloadConfig into the cache, in the background. */
    fun newCall(request: Request): VideoSocketClient.PreloadSocketWriter = client.preload(request)

    companion object {
        private const val HOST = "127.0.0.1"
    }
}
