package com.lormeren.video.business.home

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

/**
 * 把 [BannerLoadListener] 挂到 Glide 的 RequestBuilder 上。
 */
fun GlideListenerAttacher(
    bannerLoadListener: BannerLoadListener,
): (RequestBuilder<Drawable>) -> RequestBuilder<Drawable> = { it.addListener(bannerLoadListener) }
