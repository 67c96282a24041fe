/*
 * Carries the album screen arguments and, when invoked, writes each into a URL argument builder
 * under a fixed key. Most strings go through putEncodedString and Booleans through putBoolean,
 * while the media and detection types are stored straight into the params map as enum names, or
 * null when absent.
 */
package com.lormeren.video.business.album

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import app.navigation.args.NavTypeBase
import app.navigation.args.UrlArgsBuilder

class AlbumScreenArguments(
    val title: String,
    val targetScreenRoute: ScreenDestination<*>?,
    val videoTargetScreenRoute: ScreenDestination<*>?,
    val mediaType: MediaType?,
    val detectionType: DetectionType?,
    val abandonSuffixes: Array<String>?,
    val featureId: String?,
    val fromTab: String?,
    val albumInclusive: Boolean,
    val startBatchAddMode: Boolean,
    val dayuFrom: String?,
    val whackyMaterialId: Long?,
    val whackyCategoryId: String?,
    val whackyRequiredImageCount: Int,
    val whackySupportsVideo: Boolean,
    val aiRepairPro: Boolean
) : (UrlArgsBuilder) -> Unit {
    override fun invoke(args: UrlArgsBuilder) {
        args.putEncodedString("title", title)
        // Entries written to this map bypass putEncodedString.
        val values = args.params
        args.putEncodedString("target_screen_route", targetScreenRoute?.getRoute())
        args.putEncodedString("video_target_screen_route", videoTargetScreenRoute?.getRoute())
        values["media_type"] = mediaType?.name
        values["image_detection_type"] = detectionType?.name
        // The suffix array is turned into one value by the string-array nav type, so the album has
        // to read it back with that same type.
        values["abandon_suffixes"] = NavTypeBase.stringArrayType.serializeAsValue(abandonSuffixes)
        args.putEncodedString("feature_id", featureId)
        // This key and whacky_effect_id are always written with null; no field feeds them.
        args.putEncodedString("project_id", null)
        args.putEncodedString("from_tab", fromTab)
        args.putBoolean("album_inclusive", albumInclusive)
        args.putBoolean("start_batch_add_mode", startBatchAddMode)
        args.putEncodedString("dayu_from", dayuFrom)
        args.putEncodedString("whacky_effect_id", null)
        args.putEncodedString("whacky_material_id", whackyMaterialId?.toString())
        args.putEncodedString("whacky_category_id", whackyCategoryId)
        // Numbers become decimal strings: material id 42 gives "42", a missing id gives null, and
        // the image count is always present.
        args.putEncodedString("whacky_required_image_count", whackyRequiredImageCount.toString())
        args.putBoolean("whacky_supports_video", whackySupportsVideo)
        args.putBoolean("ai_repair_pro", aiRepairPro)
    }
}
