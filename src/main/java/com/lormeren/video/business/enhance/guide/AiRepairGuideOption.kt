/*
 * Lists two guide options, each holding two resource identifiers and the path of a video asset
 * under android_asset.
 */
package com.lormeren.video.business.enhance.guide

enum class AiRepairGuideOption(
    val titleRes: Int,
    val resolutionIconRes: Int,
    val videoPath: String,
) {
    Basic(
        titleRes = 2131886264,
        resolutionIconRes = 2131887980,
        videoPath = "/android_asset/enhance_videos/ai_repair_base_video.mp4"
    ),

    Pro(
        titleRes = 2131886266,
        resolutionIconRes = 2131887982,
        videoPath = "/android_asset/enhance_videos/ai_repair_pro_video.mp4"
    )
}
