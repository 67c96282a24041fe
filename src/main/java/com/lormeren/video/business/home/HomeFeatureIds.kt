/*
 * Holds the fixed feature-id lists for the home screen and maps each id to its title string
 * resource.
 */
package com.lormeren.video.business.home

internal object HomeFeatureIds {
    val allFeatureIds = listOf(
        "f_enhance_auto", "f_remover", "t_retouch", "home_fast_clip",
        "f_ai_repair", "f_body_tune", "f_video_cutout",
    )
    /**
     * Same as allFeatureIds without home_fast_clip, with the order kept.
     */
    val quickFeatureIds = listOf(
        "f_enhance_auto", "f_remover", "t_retouch",
        "f_ai_repair", "f_body_tune", "f_video_cutout",
    )

    /**
     * Any unknown id falls back to the same resource as f_enhance_auto rather than failing.
     */
    fun titleResFor(itemId: String) = when (itemId) {
        "f_enhance_auto" -> 2131888037
        "f_remover" -> 2131888085
        "t_retouch" -> 2131887997
        "home_fast_clip" -> 2131888095
        "f_ai_repair" -> 2131887986
        "f_body_tune" -> 2131888105
        "f_video_cutout" -> 2131887996
        else -> 2131888037
    }
}
