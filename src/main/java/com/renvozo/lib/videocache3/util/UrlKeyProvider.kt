/*
 * Derives a cache key from a URL using UrlUtils.extractPath.
 */
package com.renvozo.lib.videocache3.util

/**
 * URL 算法提供者
 */
class UrlKeyProvider {

  fun computeKey(url: String): String {
    return UrlUtils.extractPath(url)
  }

}
