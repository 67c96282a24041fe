package com.lormeren.video.business.home

import android.graphics.drawable.Drawable
import androidx.compose.runtime.MutableState
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.f_2
import j2.i_2

/**
 * state.value is read each time a callback fires, so whichever function is stored then receives
 * the result.
 */
internal class BannerLoadListener(
    private val state: MutableState<(HomeBannerVisualState) -> Unit>
) : f_2<Drawable> {
    override fun c(e: GlideException?, target: i_2) {
        state.value(HomeBannerVisualState.Failed)
    }

    override fun j(
        resource: Drawable,
        model: Any,
        target: i_2?,
        dataSource: DataSource
    ) {
        state.value(HomeBannerVisualState.Ready)
    }
}
