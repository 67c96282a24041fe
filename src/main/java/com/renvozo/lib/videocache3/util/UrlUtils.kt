/*
 * Derives strings from URLs for cache keys and file names: a path without its query, the last path
 * segment, path plus query, and a composite key that carries resolution and fragment-cache flags.
 */
package com.renvozo.lib.videocache3.util

import android.net.Uri
import android.text.TextUtils
import com.renvozo.lib.videocache3.main.Request
import com.renvozo.lib.videocache3.main.VideoResolution

internal object UrlUtils {
  @JvmStatic
  fun extractPath(url: String): String {
    val path = if (TextUtils.isEmpty(url)) "" else url.replace("\\?.*".toRegex(), "")
    return if (path.indexOf("/") > -1) {
      path.substring(path.indexOf("/") + 1)
    } else {
      path
    }
  }

  /** The last segment of the URL's path, e.g. "a.mp4" for "https://h/v/a.mp4?x=1"; "" when none. */
  @JvmStatic
  fun getFileName(url: String): String {
    return Uri.parse(url).lastPathSegment ?: ""
  }

  @JvmStatic
  fun getPathAndQuery(url: String): String {
    val uri = Uri.parse(url)
    // Without a query only the path is returned, or "" when it is null.
    return if (TextUtils.isEmpty(uri.query)) {
      uri.path ?: ""
    } else {
      "${uri.path}?${uri.query}"
    }
  }

  @JvmStatic
  fun buildCacheKey(request: Request, containStreamVideo: Boolean): String {
    val originUrl = request.config.sourceUrl
    val useFragmentCache = request.config.enabled
    val preferResolution = request.config.preferVideoResolution
    if (useFragmentCache && preferResolution == null) {
      return originUrl
    }

    val sb = StringBuilder()
    sb.append("V3://")
    if (preferResolution != null && preferResolution != VideoResolution.VIDEO_720) {
      sb.append("r=${preferResolution.size}&")
    }
    if (!useFragmentCache) {
      sb.append("frag=0&")
    }
    sb.append("&").append(originUrl)
    return sb.toString()
  }
}
