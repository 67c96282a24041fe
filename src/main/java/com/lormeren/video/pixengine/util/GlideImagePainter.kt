package com.lormeren.video.pixengine.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

@Composable
fun loadPainter(
    model: Any?,
    width: Int,
    height: Int,
    cornerRadius: Boolean = false
): Painter? {
    // Only this state survives recomposition. The target and the Glide request are rebuilt on
    // every pass.
    val painterState = remember { mutableStateOf<Painter?>(null) }
    val target = PainterTarget(painterState)
    val context = LocalContext.current

    try {
        Glide.with(context)
            .asBitmap()
            .load(model)
            .override(width, height)
            .apply(
                if (cornerRadius) {
                    RequestOptions.bitmapTransform(RoundedCorners(3))
                } else {
                    RequestOptions()
                }
            )
            .into(target)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // This is null until a load completes. A finished load writes the state, which triggers the
    // recomposition that returns the painter.
    return painterState.value
}

/** The image at [uri] scaled to [width] x [height] (see loadPainter); null until it has loaded. */
@Composable
fun rememberUriPainter(uri: Any?, width: Int, height: Int, cornerRadius: Boolean): Painter? =
    loadPainter(uri, width, height, cornerRadius)
