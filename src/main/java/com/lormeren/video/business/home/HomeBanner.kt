/*
 * Models a home-screen banner as one of three kinds: a bundled drawable, a network image, or a
 * network video. Each kind carries a stableId and an optional jumpLink.
 */
package com.lormeren.video.business.home

sealed class HomeBanner {
    abstract val stableId: String
    abstract val jumpLink: String?

    data class ImageBanner(val drawableId: Int = 2131230976) : HomeBanner() {
        // Every ImageBanner shares this stableId, so two ImageBanners differ only by drawableId.
        override val stableId = "local_fallback"
        override val jumpLink: String? = null

        // Equality comes from the data class and compares drawableId only. Because stableId is
        // constant, equal banners still get equal hashes.
        override fun hashCode() = (drawableId.hashCode() * 31 + stableId.hashCode()) * 31

        // Labels itself ImageRes rather than the class name.
        override fun toString() = "ImageRes(drawableId=$drawableId, stableId=$stableId, jumpLink=null)"
    }

    data class NetworkImageBanner(
        val url: String, override val stableId: String,
        override val jumpLink: String?, val thumbnailUrl: String?,
    ) : HomeBanner() {
        override fun toString() =
            "NetworkImage(url=$url, stableId=$stableId, jumpLink=$jumpLink, thumbnailUrl=$thumbnailUrl)"
    }

    /**
     * Its constructor order differs from NetworkImageBanner, with thumbnailUrl second, so
     * positional calls must follow each class's own order.
     */
    data class NetworkVideoBanner(
        val url: String, val thumbnailUrl: String?,
        override val stableId: String, override val jumpLink: String?,
    ) : HomeBanner() {
        override fun toString() =
            "NetworkVideo(url=$url, thumbnailUrl=$thumbnailUrl, stableId=$stableId, jumpLink=$jumpLink)"
    }
}
