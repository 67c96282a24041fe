/*
 * A constraint block for the media preview area. The area spans the parent horizontally and starts
 * at the parent's top. Its bottom edge depends on the media type: it links to previewRef for
 * videos and to timelineRef, with a 16dp margin, otherwise. Width and height fill to constraints,
 * so the area stretches over the space between those links.
 */
package com.lormeren.video.business.rmwatermark.video

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem

class VideoWatermarkConstraintBlock(
    private val mediaType: MediaItem?,
    private val previewRef: ConstrainedLayoutReference,
    private val timelineRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        val parentRef = scope.parent
        scope.start.linkTo(parentRef.start)
        scope.end.linkTo(parentRef.end)
        scope.top.linkTo(parentRef.top)

        // Videos end right at the preview reference; other media keep a 16dp gap above the timeline.
        if (mediaType is MediaItem.VideoItem) {
            scope.bottom.linkTo(previewRef.top)
        } else {
            // This branch also runs when mediaType is null, since null is not a VideoItem.
            scope.bottom.linkTo(timelineRef.top, margin = 16.dp)
        }
        // fillToConstraints sizes the area from its linked edges rather than from its content.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
