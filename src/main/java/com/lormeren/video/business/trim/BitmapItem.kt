/*
 * Shows one bitmap from the list as a full-size image inside a lazy list item, looking up the
 * bitmap by the index the caller passes.
 */
package com.lormeren.video.business.trim

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.accompanist.drawablepainter.rememberDrawablePainter

class BitmapItem(val items: List<Bitmap?>) {

    /**
     * The index must fall within items, or the lookup throws; a null entry is passed to
     * BitmapDrawable as is.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Get the item at index
        val bitmap = items[index]
        val context = LocalContext.current
        // Each recomposition builds a new BitmapDrawable for rememberDrawablePainter; the image
        // has no content description.
        Image(
            painter = rememberDrawablePainter(BitmapDrawable(context.resources, bitmap)),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}
