/*
 * Feeds a RecyclerView an endless image carousel: it reports Int.MAX_VALUE items and folds each
 * position back onto the images list by modulo, then loads that entry into the holder's rounded
 * image with Glide. The inflater is cached from the first parent it sees.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.RoundedImageView

/**
 * 悬浮窗的轮播图
 */
internal class BannerImageAdapter : RecyclerView.Adapter<BannerImageAdapter.BannerImageViewHolder>() {

    /**
     * Must be assigned and hold at least one entry before any bind, since onBindViewHolder takes
     * the position modulo its size.
     */
    lateinit var images: ArrayList<String>

    private var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerImageViewHolder {
        val inflater = inflater
            ?: LayoutInflater.from(parent.context).also { this.inflater = it }
        return BannerImageViewHolder(inflater.inflate(R.layout.native_dialog_alert_image_item, parent, false))
    }

    override fun onBindViewHolder(holder: BannerImageViewHolder, position: Int) {
        Glide.with(holder.bannerView.context)
            .load(images[position % images.size])
            .into(holder.bannerView)
    }

    override fun getItemCount(): Int {
        return Int.MAX_VALUE
    }

    /**
     * 悬浮窗的轮播图的item
     * @param bannerView 轮播图片
     */
    class BannerImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bannerView: RoundedImageView = itemView.findViewById<RoundedImageView>(R.id.iv_alert_background)!!
    }

}
