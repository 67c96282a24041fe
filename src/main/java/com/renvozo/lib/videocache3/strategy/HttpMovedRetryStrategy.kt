package com.renvozo.lib.videocache3.strategy

/**
 * Read from CacheRegistry.redirectConfig; when no config is set, getRedirectUrl returns null.
 */
enum class HttpMovedRetryStrategy {
  /**
   * 当遇到301或302时，可能异常的需要恢复https，直接替换原请求中 http：// 为 https://
   */
  REPLACE_HTTPS,

  /**
   * 301或302时，使用指定的http链接的Response
   */
  FOLLOW_HTTP_DIRECT
}
