/*
 * Turns a hot-pick module's JSON payload into HotPickItem entries. parseHotPickList walks the
 * "list" array and reads each item's fields with fallbacks. It then looks up the item's effect_id
 * in category_detail.effect_id to get its aigc_params string. Items missing effect_id, id or that
 * aigc_params are skipped, so the output can be shorter than the input list.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.business.home.HotPickBadge
import com.lormeren.video.business.home.HotPickItem
import com.lormeren.video.business.home.HotPickMaterialRatio
import com.lormeren.video.business.home.MaterialCenterVideoFile
import com.lormeren.video.business.whacky.WhackyPlaySceneType
import com.lormeren.video.business.whacky.WhackyUtils
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

internal object HotPickListParser {

    data class HotPickCategorySummary(
        val categoryId: String,
        val title: String,
        val materialRatio: HotPickMaterialRatio
    )

    fun parseHotPickList(moduleId: String, data: JsonElement): List<HotPickItem> {
        val dataObj = data.jsonObject
        /**
         * Without a "list" array there is nothing to parse, so the result is empty.
         */
        val listJa = dataObj["list"]?.jsonArray ?: return emptyList()
        /**
         * Keyed by effect id as a string; when this falls back to an empty object every later
         * lookup misses, which drops all items.
         */
        val categoryDetailJa = dataObj["category_detail"]?.jsonObject?.get("effect_id")?.jsonObject ?: JsonObject(emptyMap())

        val res = mutableListOf<HotPickItem>()

        listJa.forEach {
            val itemJo = it.jsonObject
            // An item without effect_id is skipped; return@forEach moves on to the next element.
            val itemEffectID = (itemJo["effect_id"] ?: return@forEach).jsonPrimitive.long

            val itemId = (itemJo["id"] ?: return@forEach).jsonPrimitive.long
            // Negative credit values fall back to 0
            val credit = (itemJo["credits"] ?: itemJo["credit_cost"])
                ?.jsonPrimitive?.content?.toIntOrNull()?.takeIf { it >= 0 } ?: 0
            val title = itemJo["name"]?.jsonPrimitive?.content ?: ""
            val isHot = itemJo["is_hot"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0
            val isNew = itemJo["is_new"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0
            val picUrl = itemJo["thumbnail"]?.jsonObject?.get("url")?.jsonPrimitive?.content
            // The video file is kept only when its url is non-blank; its other missing or
            // non-numeric fields default to empty strings or zero.
            val avatar = itemJo["video_file"]?.jsonObject?.let { videoFile ->
                val url = videoFile["url"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                    ?: return@let null
                MaterialCenterVideoFile(
                    url = url,
                    name = videoFile["name"]?.jsonPrimitive?.content ?: "",
                    bgColor = videoFile["bg_color"]?.jsonPrimitive?.content ?: "",
                    width = videoFile["width"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0,
                    height = videoFile["height"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0,
                    durationSec = videoFile["duration"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0,
                    sizeBytes = videoFile["size"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L,
                    md5 = videoFile["md5"]?.jsonPrimitive?.content ?: "",
                    createTimeUnix = videoFile["create_time"]?.jsonPrimitive?.content?.toLongOrNull() ?: 0L
                )
            }
            // Unknown gateway values are dropped; if none remain, or the field is absent or not an
            // array, the set defaults to Picture alone.
            val sceneTypes = (itemJo["scene_types"] as? JsonArray)
                ?.mapNotNull { WhackyPlaySceneType.fromGatewayValue(it.jsonPrimitive.content) }
                ?.toSet()
                ?.takeIf { it.isNotEmpty() }
                ?: setOf(WhackyPlaySceneType.Picture)
            // pic_num wins over image_count; values below 1, e.g. 0 or -3, become 1, as does a
            // missing or non-numeric value.
            val imageCount = (itemJo["pic_num"] ?: itemJo["image_count"])
                ?.jsonPrimitive
                ?.content
                ?.toIntOrNull()
                ?.coerceAtLeast(1) ?: 1
            val durationAll = WhackyUtils.positiveOrDefault(itemJo["duration"]?.jsonPrimitive?.content?.toIntOrNull())
            // For example, effect_id 42 looks up key "42"; a missing entry or missing aigc_params
            // skips the item.
            val selectInfoJo = categoryDetailJa[itemEffectID.toString()]?.jsonObject
            val channelArchive = selectInfoJo?.get("aigc_params")?.jsonPrimitive?.content ?: return@forEach

            // Hot takes priority when both flags are set, e.g. is_hot=1 and is_new=1 gives Hot.
            val flag = HotPickBadge.Hot.takeIf { isHot != 0 }
                ?: HotPickBadge.New.takeIf { isNew != 0 }
                ?: HotPickBadge.None

            res += HotPickItem(
                itemId.toString(),
                title,
                moduleId.takeIf { it.isNotBlank() },
                coverUrl = picUrl,
                badge = flag,
                effectId = itemEffectID,
                materialId = itemId,
                creditCost = credit,
                sceneTypes = sceneTypes,
                videoDurationLimitSec = durationAll,
                aigcParamsJson = channelArchive,
                videoFile = avatar,
                imageCount = imageCount
            )
        }
        return res
    }

}
