/*
 * Builds HTTP Range request values and raw response header text, reads the total content length
 * from OkHttp responses, picks redirect targets from CacheRegistry.redirectConfig, and writes a
 * 200 or 206 header to a socket writer. writeResponseHeader feeds buildResponseHeader with status,
 * length, range and type lines. Preload writers never get header bytes; when the length is known
 * they only receive the total length.
 */
package com.renvozo.lib.videocache3.util

import app.videocache.FlowTask
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.main.VideoSocketClient
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy
import java.net.URLDecoder
import java.util.Locale
import okhttp3.Response

internal object HttpHeaderUtils {

  /**
   * For example, start 100 and end 199 give "bytes=100-199"; an end at or below start gives the
   * open-ended "bytes=100-".
   */
  fun buildRangeHeader(start: Long, end: Long): String {
    return buildString {
      append("bytes=").append(start).append("-")
      if (end > start) {
        append(end)
      }
    }
  }

  /**
   * Lines are joined with "\n", and empty parts are omitted. The last line is followed by an extra
   * "\n" so a blank line ends the header block; with no mime, the single "\n" appended here
   * supplies that blank line.
   */
  fun buildResponseHeader(partial: String, contentLength: String, range: String, mime: String): String {
    return buildString {
      append(partial).append("\n")
      append("Accept-Ranges: bytes").append("\n")
      append(if (contentLength.isEmpty()) "" else "$contentLength\n")
      append(if (range.isEmpty()) "" else "$range\n")
      append(if (mime.isEmpty()) "\n" else "$mime\n\n")
    }
  }

  fun getContentLength(response: Response, ignoreContentRange: Boolean): Long {
    try {
      if (ignoreContentRange) {
        // Uses Content-Length when it is positive, and otherwise falls back to the total after '/'
        // in Content-Range.
        val contentLength = response.header("Content-Length")?.toLong() ?: 0L
        return if (contentLength > 0) contentLength else parseContentRangeTotal(response)
      } else {
        // Otherwise the Content-Range total wins, and Content-Length is read only when that total
        // is 0 or the header is absent.
        val total = parseContentRangeTotal(response)
        if (total != 0L) {
          return total
        }
        response.header("Content-Length")?.let { return it.toLong() }
      }
    } catch (ex: Exception) {
      // Non-numeric values, including a "*" total, end up here and yield 0.
      VideoCacheLogger.apply { if (isEnabled()) logDebug("fetch content length failed $ex") }
    }
    return 0
  }

  private fun parseContentRangeTotal(response: Response): Long {
    val contentRange = response.header("Content-Range") ?: return 0L
    // "bytes 0-99/5000" yields 5000.
    return contentRange.substring(contentRange.lastIndexOf('/') + 1).toLong()
  }

  fun getRedirectUrl(url: String, response: Response): String? {
    // With no redirect config the result is null. REPLACE_HTTPS rewrites the original url's
    // scheme. FOLLOW_HTTP_DIRECT URL-decodes the Location header and returns null when that header
    // is missing.
    return when (CacheRegistry.redirectConfig?.redirectStrategy) {
      HttpMovedRetryStrategy.REPLACE_HTTPS -> url.replace("http://", "https://")
      HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT -> response.header("Location")?.let { URLDecoder.decode(it, "UTF-8") }
      null -> null
    }
  }

  @JvmStatic
  fun writeResponseHeader(socketDataWriter: SocketDataWriter, flowTask: FlowTask, videoInfo: LastVideoInfoBean): Boolean {
    // With an unknown length (0 or less), the header carries only status and type, with no
    // Content-Length or Content-Range line.
    return if (videoInfo.length <= 0) {
      //判断默认值
      val httpGetRequest = flowTask.httpGetRequest
      val isPartial = httpGetRequest.isPartial
      val status = if (isPartial) {
        "HTTP/1.1 206 PARTIAL CONTENT"
      } else {
        "HTTP/1.1 200 OK"
      }
      val mimeHeader = videoInfo.mime?.let {
        String.format(Locale.US, "Content-Type: %s", it)
      }

      val headerResponse = buildResponseHeader(status, "", "", mimeHeader.orEmpty())
      val byteArray = headerResponse.toByteArray()
      VideoCacheLogger.apply { if (isEnabled()) logDebug("cacheFlow writeResponseHeader:\n$headerResponse") }
      // Preload writers receive nothing on this path.
      if (socketDataWriter !is VideoSocketClient.PreloadSocketWriter) { //预加载的response不要写给socket
        socketDataWriter.write(0, byteArray, byteArray.size)
        socketDataWriter.flush()
      }
      true
    } else {
      val response = if (videoInfo.length > 0) {
        var contentLength: Long = videoInfo.length
        val httpGetRequest = flowTask.httpGetRequest
        val isPartial = httpGetRequest.isPartial
        val partialSkip = httpGetRequest.start
        if (isPartial) {
          // For example, length 1000 and partial start 200 give Content-Length 800 and
          // "Content-Range: bytes 200-999/1000".
          contentLength -= partialSkip
        }

        val status = if (isPartial) {
          "HTTP/1.1 206 PARTIAL CONTENT"
        } else {
          "HTTP/1.1 200 OK"
        }
        val length = String.format(Locale.US, "Content-Length: %d", contentLength)
        // The Content-Range line is added for both 200 and 206 responses.
        val range = String.format(Locale.US, "Content-Range: bytes %d-%d/%d", partialSkip, videoInfo.length - 1, videoInfo.length)
        val mimeHeader = videoInfo.mime?.let {
          String.format(Locale.US, "Content-Type: %s", it)
        }

        buildResponseHeader(status, length, range, mimeHeader.orEmpty())
      } else {
        return false
      }
      val responseHeader = response
      val responseHeaderByteArray = responseHeader.toByteArray()
      VideoCacheLogger.apply { if (isEnabled()) logDebug("cacheFlow writeResponseHeader:\n$responseHeader") }
      // Preload writers keep the total length instead of getting the header bytes.
      socketDataWriter.apply { if (this is VideoSocketClient.PreloadSocketWriter) contentLength = videoInfo.length }
        .also {
              if (socketDataWriter !is VideoSocketClient.PreloadSocketWriter) {
                it.write(0, responseHeaderByteArray, responseHeaderByteArray.size)
                it.flush()
              }
        }
      true
    }
  }
}
