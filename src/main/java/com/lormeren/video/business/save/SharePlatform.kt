/*
 * Lists the share targets, each pairing an icon, a title string, a name for analytics and the app
 * package that identifies it, with TikTok also carrying a second package.
 */
package com.lormeren.video.business.save

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lormeren.video.R

enum class SharePlatform(
    @DrawableRes val drawableId: Int,
    @StringRes val title: Int,
    val analyticsName: String,
    val packageName: String,
    val otherPackageName: String? = null,
) {
    /**
     * This story target and INS below use the same packageName, so only the enum constant or
     * analyticsName tells them apart.
     */
    INS_STORY(
        drawableId = R.drawable.ic_share_ins_story_bg,
        title = R.string.share_platform_title_ins_story,
        analyticsName = "Instagram Story",
        packageName = "com.instagram.android",
    ),
    INS(
        drawableId = R.drawable.ic_share_ins_bg,
        title = R.string.share_platform_title_ins,
        analyticsName = "Instagram",
        packageName = "com.instagram.android",
    ),
    /**
     * Shares its packageName with FACEBOOK_REELS; the two differ only in icon, title and
     * analyticsName.
     */
    FACEBOOK(
        drawableId = R.drawable.ic_share_facebook_bg,
        title = R.string.share_platform_title_facebook,
        analyticsName = "Facebook",
        packageName = "com.facebook.katana",
    ),
    FACEBOOK_REELS(
        drawableId = R.drawable.ic_share_facebook_reels,
        title = R.string.share_platform_title_facebook_reels,
        analyticsName = "Facebook Reels",
        packageName = "com.facebook.katana",
    ),
    /**
     * The only entry that sets otherPackageName; every other platform leaves it null.
     */
    TIKTOK(
        drawableId = R.drawable.ic_share_tt_bg,
        title = R.string.share_platform_title_tiktok,
        analyticsName = "Tiktok",
        packageName = "com.zhiliaoapp.musically",
        otherPackageName = "com.ss.android.ugc.trill",
    ),
    TWITTER(
        drawableId = R.drawable.ic_share_twitter_bg,
        title = R.string.share_platform_title_twitter,
        analyticsName = "Twitter",
        packageName = "com.twitter.android",
    ),
    WHATSAPP(
        drawableId = R.drawable.ic_share_whatsapp_bg,
        title = R.string.share_platform_title_whatsapp,
        analyticsName = "WhatsApp",
        packageName = "com.whatsapp",
    ),
    /**
     * Its packageName is the literal text "More" rather than an app package, so code that looks up
     * packages must handle this entry on its own.
     */
    MORE(
        drawableId = R.drawable.ic_share_more_bg,
        title = R.string.share_platform_title_more,
        analyticsName = "More",
        packageName = "More",
    )
}
