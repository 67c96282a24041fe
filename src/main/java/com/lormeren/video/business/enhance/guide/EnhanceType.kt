/*
 * Lists the enhancement types. Each entry holds title and subtitle strings, a demo video path
 * under android_asset, an icon id and an analytics source, plus an optional feature id and an
 * optional drawable fallback. SelectorItem reads icon, iconRes and title to draw each tile.
 */
package com.lormeren.video.business.enhance.guide

import com.lormeren.video.R
import com.lormeren.video.business.subscription.SubAnalyticsSource

/**
 * [icon] is a string resource drawn as the item's icon; 0 falls back to [iconRes].
 */
enum class EnhanceType(
    val title: Int, val subTitle: Int,
    val path: String, val icon: Int, val analyticsSource: SubAnalyticsSource,
    val featureId: String? = null, val iconRes: Int? = null
) {
    /**
     * AI_REPAIR is the type the screen maps to a remaining count of 3.
     */
    AI_REPAIR(
        R.string.ai_restore_damagedphoto_title, R.string.blurry_photo_enhanced,
        "/android_asset/enhance_videos/ai_repair_pro_video.mp4", 2131887520,
        SubAnalyticsSource.QUALITY_ENHANCE_AI_REPAIR, "f_ai_repair"
    ),
    UltraHD(
        R.string.ultra_hd, R.string.enhance_old_photo,
        "/android_asset/enhance_videos/ultraHD_video.mp4", 2131887530,
        SubAnalyticsSource.QUALITY_ENHANCE_ULTRA_HD, "f_ultra_hd"
    ),
    AI4K(
        R.string.ai_4k, R.string.enhance_old_photo,
        "/android_asset/enhance_videos/ai_4k_video.mp4", 2131887526,
        SubAnalyticsSource.QUALITY_ENHANCE_AI_4K, "f_ai_4k"
    ),
    /**
     * Portrait is the type the screen maps to a remaining count of 1.
     */
    Portrait(
        R.string.portrait, R.string.enhance_portrait,
        "/android_asset/enhance_videos/portrait_video.mp4", 2131887528,
        SubAnalyticsSource.QUALITY_ENHANCE_PORTRAIT, "f_portrait_enhance"
    ),
    HD(
        R.string.hd, R.string.hd_enhance_des,
        "/android_asset/enhance_videos/HD_video.mp4", 2131887527,
        SubAnalyticsSource.QUALITY_ENHANCE_HD, "f_hd"
    ),
    /**
     * AIColor, TextEnhance and WhackyPlay all reuse the HD demo video path.
     */
    AIColor(
        R.string.ai_color, R.string.aicolor_enhance_des,
        "/android_asset/enhance_videos/HD_video.mp4", 2131887503,
        SubAnalyticsSource.QUALITY_ENHANCE_AI_COLOR, "f_ai_color"
    ),
    /**
     * The only entry with icon 0 and an iconRes, so its tile draws the drawable, and its title may
     * take two lines.
     */
    TextEnhance(
        R.string.text_enhance_title, R.string.text_enhance_description,
        "/android_asset/enhance_videos/HD_video.mp4", 0,
        SubAnalyticsSource.QUALITY_ENHANCE_TEXT, "f_text_repair",
        R.drawable.ic_text_enhance_icon_sub
    ),
    /**
     * Leaves out featureId and iconRes, so both stay null.
     */
    WhackyPlay(
        R.string.whacky_play_title, R.string.whacky_play_description,
        "/android_asset/enhance_videos/HD_video.mp4", 2131887527,
        SubAnalyticsSource.QUALITY_ENHANCE_WHACKY
    )
}
