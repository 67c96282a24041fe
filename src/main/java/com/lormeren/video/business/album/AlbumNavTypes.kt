package com.lormeren.video.business.album

import android.os.Bundle
import app.navigation.args.NavTypeBase
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.core.extension.getStringOrNull

/**
 * The album's enum arguments travel by name, as AlbumScreenArguments writes them: a missing or
 * unknown name reads back as null.
 */
class MediaTypeArgumentType(nullable: Boolean) : NavTypeBase<MediaType?>(nullable) {
    override fun get(bundle: Bundle, key: String): MediaType? =
        bundle.getStringOrNull(key)?.let { parseDecodedValue(it) }

    override fun put(bundle: Bundle, key: String, value: MediaType?) = bundle.putString(key, value?.name)

    override fun parseDecodedValue(value: String): MediaType? = MediaType.values().firstOrNull { it.name == value }
}

class ImageDetectionArgumentType(nullable: Boolean) : NavTypeBase<DetectionType?>(nullable) {
    override fun get(bundle: Bundle, key: String): DetectionType? =
        bundle.getStringOrNull(key)?.let { parseDecodedValue(it) }

    override fun put(bundle: Bundle, key: String, value: DetectionType?) = bundle.putString(key, value?.name)

    override fun parseDecodedValue(value: String): DetectionType? =
        DetectionType.values().firstOrNull { it.name == value }
}
