/*
 * Applies a finished enhance trim to the editor. For an already-trimmed segment, the trimmed path
 * is recorded as an enhance history item. Otherwise the file is probed as video and wrapped in a
 * new video item that replaces the current segment's source. Both branches throw if trimmedPath is
 * null.
 */
package com.lormeren.video.business.ralmevel

import android.net.Uri
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File

internal class StartEnhanceTrimSegmentTask(
    private val segmentIsAlreadyTrimmed: Boolean,
    private val screen: RalmeVelEditScreen,
    private val trimmedPath: String?,
    private val absEnd: Long,
    private val absStart: Long,
) {
    suspend fun run() {
        if (segmentIsAlreadyTrimmed) {
            screen.studioStateHolder.applyEnhanceHistoryItem(
                EnhanceHistoryItem(
                    requireNotNull(trimmedPath),
                    null,
                    true,
                ),
            )
        } else {
            val context = screen.requireContext()
            val path = requireNotNull(trimmedPath)
            // For example, if probing reports 0 with absStart 2000 and absEnd 5000, duration
            // becomes 3000.
            val fileLocationInfo = MediaPropertyInfo.readPropertyInfoFromPath(context, path, MediaType.VIDEO)
            // Fall back to the trimmed range when the probed duration is not positive
            val duration =
                if (fileLocationInfo.duration > 0L) fileLocationInfo.duration else this.absEnd - this.absStart
            // The same duration goes to the item and to the replacement, so both agree even when
            // the fallback applies.
            screen.editStateHolder.replaceCurrentSegmentSource(
                MediaItem.VideoItem.VideoItemFactory.create(
                    0L,
                    path,
                    Uri.parse(path),
                    File(path).length(),
                    fileLocationInfo.displayHeight,
                    fileLocationInfo.displayWidth,
                    duration,
                    fileLocationInfo.orientation,
                ),
                duration,
            )
        }
    }
}
