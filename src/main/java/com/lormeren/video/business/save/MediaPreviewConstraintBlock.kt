/*
 * Constrains a media preview to the parent's full width, from the parent's top down to the top of
 * one of two anchors, and stretches its height to fill that gap.
 */
package com.lormeren.video.business.save

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.mediakit.MediaType

class MediaPreviewConstraintBlock(
    val forceImageLayout: Boolean,
    val saveData: SaveData,
    val videoAnchor: ConstrainedLayoutReference,
    val imageAnchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // 视频且未强制图片布局时贴合 videoAnchor，否则贴合 imageAnchor
            bottom.linkTo(
                anchor = (if (forceImageLayout || saveData.type != MediaType.VIDEO) {
                    imageAnchor
                } else {
                    videoAnchor
                }).top
            )
            // Height follows the top and bottom links, so a parent top at 0 and an anchor top at
            // 600 gives a preview 600 tall.
            height = Dimension.fillToConstraints
        }
    }
}
