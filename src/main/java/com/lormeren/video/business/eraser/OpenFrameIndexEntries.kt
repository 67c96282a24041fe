/*
 * Creates a MediaEntries and opens the target with it. It is returned only when open reports a
 * non-negative result; otherwise it is released and null is returned.
 */
package com.lormeren.video.business.eraser

import com.renvozo.media.tools.utils.MediaEntries

internal fun openFrameIndexEntries(target: String): MediaEntries? {
    val entries = runCatching { MediaEntries() }.getOrNull() ?: return null
    val opened = runCatching { entries.open(target) >= 0 }.getOrDefault(false)
    if (opened) return entries
    runCatching { entries.close() }
    runCatching { entries.delete_MediaEntries() }
    return null
}
