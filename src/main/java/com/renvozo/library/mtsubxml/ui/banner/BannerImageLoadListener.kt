/*
 * Glide RequestListener for one holder's cover load. Either outcome is tagged on the cover and
 * reported through onCoverLoadComplete, and a success with a non-empty URL also adds that URL to
 * the adapter's loadedImageUrls.
 */
package com.renvozo.library.mtsubxml.ui.banner

import app.analytics.SubStatistics
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.renvozo.library.mtsubxml.R
import com.bumptech.glide.request.target.Target as LoadTarget

/**
 * Banner 图片加载监听器。
 *
 * 加载结束后把 (URL, 结果) 记入封面的 R.id.iv_cover tag（loadImages 据此跳过重复加载），成功时把 URL 记入 adapter.loadedImageUrls。
 *
 * @param holder 发起加载的 Holder。
 * @param bannerUrl 图片 URL，作为加载结果 tag 与 loadedImageUrls 的键。
 */
class BannerImageLoadListener(
    val holder: VipSubBannerViewHolder,
    val bannerUrl: String?,
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: LoadTarget<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        holder.coverImage.setTag(R.id.iv_cover, bannerUrl to false)
        holder.onCoverLoadComplete(false)
        // Returning false leaves Glide to apply its own error handling to the target.
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: LoadTarget<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        if (holder.bannerType == 1) {
            // 仅对类型 1 的 Banner 访问统计模块
            SubStatistics.listeners
            System.currentTimeMillis()
        }
        val callback = holder.callback
        // A null or empty URL is still tagged but is never entered into loadedImageUrls.
        if (!bannerUrl.isNullOrEmpty()) {
            callback.loadedImageUrls.add(bannerUrl)
        }
        holder.coverImage.setTag(R.id.iv_cover, bannerUrl to true)
        holder.onCoverLoadComplete(true)
        // Returning false lets Glide still set the drawable on the target.
        return false
    }
}
