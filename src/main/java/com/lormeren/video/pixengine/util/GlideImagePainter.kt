package com.lormeren.video.pixengine.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
    val painterState = remember { mutableStateOf<Painter?>(null) }
    val target = PainterTarget(painterState)
    val context = LocalContext.current

    // One request per model and size: Glide hands an image already in its memory cache over at
    // once, so a request on every pass wrote a new painter on every pass, which recomposed again.
    DisposableEffect(model, width, height, cornerRadius) { try {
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
        onDispose { Glide.with(context.applicationContext).clear(target) }
    }

    // This is null until a load completes. A finished load writes the state, which triggers the
    // recomposition that returns the painter.
    return painterState.value
}

/** The image at [uri] scaled to [width] x [height] (see loadPainter); null until it has loaded. */
@Composable
fun rememberUriPainter(uri: Any?, width: Int, height: Int, cornerRadius: Boolean): Painter? =
    loadPainter(uri, width, height, cornerRadius)
