/*
 * Closes an OkHttp response and discards any exception the close throws.
 */
package com.renvozo.lib.videocache3.util

import okhttp3.Response

internal object ResponseCloser {
  @JvmStatic
  fun closeQuietly(response: Response) {
    runCatching {
      response.close()
    }
  }
}
