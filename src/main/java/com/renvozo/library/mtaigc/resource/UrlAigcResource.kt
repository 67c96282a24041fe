/*
 * Represents an already remote resource by its URL. Its cache key, equality and hash all derive
 * from that URL string alone.
 */
package com.renvozo.library.mtaigc.resource

import util.hashCacheKey

/**
 * 网络格式：http http2
 */
internal class UrlAigcResource(
    private val url: String
) : SimpleAigcResource() {

    override val cacheKey: String by lazy {
        "AigcUrl:$url".hashCacheKey()
    }

    override fun getUrl(): String {
        return url
    }

    /**
     * Two instances are equal only when both are `UrlAigcResource` with identical URL strings,
     * which matches `hashCode`.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is UrlAigcResource) {
            this.url == other.url
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

}
