/*
 * Turns a JSON payload holding a "list" array into home-screen banners, skipping any entry that
 * cannot be read rather than failing the whole batch. Each entry becomes a video banner or an
 * image banner depending on the file extension of its media URL, with the thumbnail URL kept as
 * the cover.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.business.home.HomeBanner
import jsonutil.toJsonArray
import jsonutil.toJsonObject
import jsonutil.toJsonPrimitive
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

internal object HomeBannerJsonParser {

    /**
     * Matched against the lowercased extension, so "MP4" also counts as video.
     */
    val videoExtensions = setOf("mp4", "mov", "m4v", "webm")

    fun parseBanners(data: JsonElement): List<HomeBanner> {
        // A non-object payload, a missing "list" key or a non-array "list" all yield an empty
        // list.
        val listElement = runCatching { data.toJsonObject() }
            .getOrNull()
            ?.get("list")
            ?.let { runCatching { it.toJsonArray() }.getOrNull() }
            ?: return emptyList()
        return listElement.mapNotNull { item ->
            runCatching { item.toJsonObject() }
                .getOrNull()
                ?.let(::parseBanner)
        }
    }

    /**
     * Returns null when "id" is absent or not a whole number, or when neither a video URL nor a
     * thumbnail URL exists.
     */
    private fun parseBanner(item: JsonObject): HomeBanner? {
        val id = item["id"]
            ?.let { runCatching { it.toJsonPrimitive().content.toLongOrNull() }.getOrNull() }
            ?: return null
        val jumpUrl = item.getString("jump_link")
        val coverUrl = item.getJsonObject("thumbnail")?.getString("url")
        // Falls back to the thumbnail when the banner has no video file.
        val media = item.getJsonObject("video_file")
            ?.getString("url")
            ?: coverUrl
            ?: return null
        // For example, "clip.MP4?x=1#t" becomes "clip.MP4" and then "mp4", giving a video banner;
        // a URL with no dot gives "" and an image banner.
        val mediaPathWithoutQuery = media.substringBefore('?').substringBefore('#')
        val extension = mediaPathWithoutQuery.substringAfterLast('.', missingDelimiterValue = "")
            .lowercase()

        return if (extension in videoExtensions) {
            HomeBanner.NetworkVideoBanner(
                url = media,
                thumbnailUrl = coverUrl,
                stableId = id.toString(),
                jumpLink = jumpUrl
            )
        } else {
            HomeBanner.NetworkImageBanner(
                url = media,
                stableId = id.toString(),
                jumpLink = jumpUrl,
                thumbnailUrl = coverUrl
            )
        }
    }

    /**
     * JSON null, non-primitive and whitespace-only values all yield null; other values come back
     * trimmed.
     */
    fun JsonObject.getString(key: String): String? =
        get(key)
            ?.let { element -> runCatching { element.toJsonPrimitive() }.getOrNull() }
            ?.takeUnless { it is JsonNull }
            ?.content
            ?.trim()
            ?.takeIf { it.isNotEmpty() }

    fun JsonObject.getJsonObject(key: String): JsonObject? =
        get(key)?.let { runCatching { it.toJsonObject() }.getOrNull() }
}
