package com.renvozo.lib.videocache3.main

import app.videocache.ChainCallback
import app.videocache.FlowTask
import app.videocache.ProxyCacheFactory
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.mp4.Mp4TracksAnalyzer
import com.renvozo.lib.videocache3.preload.PreloadMode
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.UrlUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import request.ProxyUrlParams
import video.cache.config.PreLoadConfig

/**
 * Serves the players connected to one VideoSocketServer, and its preloads. Each request becomes a
 * FlowTask run through the cache session of its video; a task that fails before anything was sent
 * is tried once more.
 */
class VideoSocketClient(private val server: VideoSocketServer) {

    /** Retries waiting to run. */
    val pendingCount = AtomicInteger()

    private val nextTaskId = AtomicInteger()
    private val writers by lazy(SocketDataWritersFactory)
    private val callbacks by lazy(FlowCallbacksFactory)
    private val retryExecutor by lazy(ClientSocketExecutorFactory)

    fun handle(socket: Socket) {
        GlobalThreadUtils.execute(BlockRunnable({ serve(socket) }, this))
    }

    private fun serve(socket: Socket) {
        try {
            val input = socket.getInputStream().bufferedReader(Charsets.ISO_8859_1)
            val requestLine = input.readLine() ?: return
            var rangeHeader: String? = null
            while (true) {
                val line = input.readLine() ?: break
                if (line.isEmpty()) break
                val colon = line.indexOf(':')
                if (colon > 0 && line.substring(0, colon).trim().equals("Range", ignoreCase = true)) {
                    rangeHeader = line.substring(colon + 1).trim()
                }
            }
            val path = requestLine.split(' ').getOrNull(1) ?: ""
            val request = server.findRequest(path)
            if (request == null) {
                socket.getOutputStream().apply {
                    write("HTTP/1.1 404 NOT FOUND\r\nContent-Length: 0\r\n\r\n".toByteArray())
                    flush()
                }
                return
            }
            val writer = SocketWriter(socket)
            writers[socket] = writer
            run(writer, newTask(request, RangeRecord.parse(rangeHeader), null, ProxyUrlParams(path)))
        } catch (e: IOException) {
            VideoCacheLogger.logDebug("video proxy client closed: $e")
        } finally {
            writers.remove(socket)
            try {
                socket.close()
            } catch (ignored: IOException) {
            }
        }
    }

    private fun newTask(request: Request, range: RangeRecord, preload: PreLoadConfig?, params: ProxyUrlParams?): FlowTask {
        val sourceUrl = request.config.sourceUrl
        val fileName = UrlUtils.extractPath(sourceUrl)
        return FlowTask(
            nextTaskId.incrementAndGet(), sourceUrl, null, fileName, sourceUrl, fileName,
            range, preload, false, params
        )
    }

    /** Runs the task through its video's cache session and waits for its end. */
    private fun run(writer: SocketDataWriter, task: FlowTask) {
        val done = CountDownLatch(1)
        var failed = false
        val callback = object : ChainCallback {
            override fun onFinish() = done.countDown()
            override fun onSuccess() = done.countDown()
            override fun callbackWithTransferFinish() = done.countDown()
            override fun onFailure() {
                failed = true
                done.countDown()
            }
        }
        callbacks[writer] = callback
        val session = ProxyCacheFactory.create(server.context, server.config, task.sourceUrl, false, false, false)
        try {
            session.process(task, writer, callback)
            done.await()
        } finally {
            callbacks.remove(writer)
            session.stop()
        }
        // A retry only makes sense while the player has received nothing.
        if (failed && writer.position == 0L && task.taskId > 0) {
            pendingCount.incrementAndGet()
            val retried = task.copy(taskId = -task.taskId)
            // Waited for, so the retry answers the player before its socket is closed.
            retryExecutor.submit(BlockRunnable(ForceRetryAction(this, writer, retried), this)).get()
        }
    }

    fun retryTask(socketDataWriter: SocketDataWriter, task: FlowTask) {
        run(socketDataWriter, task)
    }

    fun preload(request: Request): PreloadSocketWriter {
        val config = request.config.headers ?: DownloadConfig(-1L).also { request.config.headers = it }
        val writer = PreloadSocketWriter(config)
        val end = if (config.length > 0) config.offset + config.length - 1 else -1L
        val task = newTask(request, RangeRecord(config.offset, end, true), PreLoadConfig(config), null)
        GlobalThreadUtils.execute(BlockRunnable({
            config.callback?.onStart()
            run(writer, task)
            config.callback?.onComplete()
        }, this))
        return writer
    }

    /** Sends the answer to a player's socket, in order. */
    private class SocketWriter(private val socket: Socket) : SocketDataWriter {
        private val out: OutputStream = socket.getOutputStream()
        private var position = 0L

        override fun write(pos: Long, data: ByteArray, length: Int) {
            out.write(data, 0, length)
            position += length
        }

        override fun flush() = out.flush()

        override fun close() = socket.close()

        override fun getPosition(): Long = position

        override fun isOpen(): Boolean = !socket.isClosed

        override fun seek(position: Long) {
            this.position = position
        }

        override fun skip(count: Long) {
            position += count
        }
    }

    /**
     * Takes the data of a preload: nothing is sent anywhere, but progress is reported, and for a
     * PERIOD preload the head of the file is kept so its tracks can be analysed.
     */
    class PreloadSocketWriter(private val config: DownloadConfig) : SocketDataWriter {
        private val head = ByteArrayOutputStream()
        private var position = 0L
        private var open = true

        /** The total length of the video, once its answer header came. */
        var contentLength = 0L

        /** The tracks found in the kept head (PERIOD preloads). */
        val analyzer: Any?
            get() = if (config.mode == PreloadMode.PERIOD) Mp4TracksAnalyzer(synchronized(head) { head.toByteArray() }) else null

        override fun write(pos: Long, data: ByteArray, length: Int) {
            if (config.mode == PreloadMode.PERIOD && head.size() < HEAD_LIMIT) {
                synchronized(head) { head.write(data, 0, minOf(length, HEAD_LIMIT - head.size())) }
            }
            position += length
            config.callback?.onProgress(position, length, config.offset, config.length)
        }

        override fun flush() {}

        override fun close() {
            open = false
        }

        override fun getPosition(): Long = position

        override fun isOpen(): Boolean = open

        override fun seek(position: Long) {
            this.position = position
        }

        override fun skip(count: Long) {
            position += count
        }

        private companion object {
            const val HEAD_LIMIT = 0x180000
        }
    }
}
