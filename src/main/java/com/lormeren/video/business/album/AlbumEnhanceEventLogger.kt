/*
 * Fills an analytics event for enhance-related album actions. It always adds the source, and adds
 * the icon name when present. Enhance icons get a target type from the screen's feature id, and AI
 * repair icons get one from the pro flag. The meme and category ids are added only when set, and
 * the category id only when it is not blank.
 */
package com.lormeren.video.business.album

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder

class AlbumEnhanceEventLogger(
    private val fromSource: String,
    private val iconName: String?,
    private val screen: AlbumScreen
) : (AnalyticsEventBuilder) -> Unit {

    override fun invoke(event: AnalyticsEventBuilder) {
        event.apply {

            addStringParam("from", fromSource)

            iconName?.let { addStringParam("icon_name", it) }

            // An icon name outside these two adds no target_type at all.
            if (iconName == "enhance") {
                getTargetType()?.let {
                    addStringParam("target_type", it)
                }
            } else if (iconName == "ai_repair") {
                // Pro AI repair reports "101002"; non-pro reports "101001".
                addStringParam(
                    "target_type",
                    if (screen.aiRepairPro) "101002" else "101001"
                )
            }

            // meme_id
            screen.whackyMaterialId?.let { id ->
                addStringParam("meme_id", id.toString())
            }

            // category_id
            screen.whackyCategoryId?.takeIf { it.isNotBlank() }
                ?.let { category ->
                    addStringParam("category_id", category)
                }
        }
    }

    /**
     * Several feature ids share a code. For example, "f_enhance", "f_enhance_auto" and
     * "f_ultra_hd" all give "100001". Unlisted ids return null, so no target_type is added.
     */
    private fun getTargetType(): String? = when (screen.featureId) {
        "f_hd" -> "100000"
        "f_enhance" -> "100001"
        "f_enhance_auto" -> "100001"
        "f_ai_4k" -> "100003"
        "f_portrait_enhance" -> "100002"
        "f_ultra_hd" -> "100001"
        else -> null
    }
}
