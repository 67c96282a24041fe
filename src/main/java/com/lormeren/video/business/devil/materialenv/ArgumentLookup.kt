/*
 * Reads the edit screen's arguments: segments are taken out of the shared cache, so a second read
 * returns an empty list, while dayu_from is read as a plain string.
 */
package com.lormeren.video.business.devil.materialenv

import com.lormeren.video.business.ralmevel.RalmeVelCache
import com.lormeren.video.business.ralmevel.RalmeVelEditScreen
import com.nordadex.androidx.core.extension.getStringOrNull

/**
 * Invokes onChange once with true, straight away.
 */
internal fun enableWith(onChange: (Boolean) -> Unit) {
    onChange(true)
}

// Takes the segments handed over under "segmentsKey" out of the cache.
internal val RalmeVelEditScreen.segments: List<*>
    get() {
        val cacheKey = requireArguments().getStringOrNull("segmentsKey").orEmpty()
        // A missing or already removed entry gives an empty list rather than null.
        return (RalmeVelCache.entries.remove(cacheKey) as List<*>?).orEmpty()
    }

internal val RalmeVelEditScreen.dayuFrom: String?
    get() = requireArguments().getStringOrNull("dayu_from")
