package request

/**
 * The urls of one proxied video request: the [sourceUrl] the player asked for, the [playUrl] the
 * dispatch chain picked (a backup CDN host, say) and the [requestUrl] actually fetched. Both start
 * as the source url.
 */
class HttpRequestInfo(val sourceUrl: String) {
    var playUrl: String? = sourceUrl
    var requestUrl: String? = sourceUrl

    override fun toString(): String =
        "HttpRequestInfo(sourceUrl=$sourceUrl, playUrl=$playUrl, requestUrl=$requestUrl)"
}
