package com.lormeren.video.business.trim

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

/**
 * Content of the trim track's thumbnail row: one square cell per frame, drawn by [BitmapItem].
 */
class TrimThumbnailGrid(private val thumbnails: List<Bitmap>) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val cells = BitmapItem(thumbnails)
        scope.items(
            count = thumbnails.size,
            contentType = ItemContentTypeLambda(NoContentType, thumbnails),
        ) { index ->
            Box(modifier = Modifier.fillMaxHeight().aspectRatio(1f)) {
                with(cells) { Content(index) }
            }
        }
    }
}
