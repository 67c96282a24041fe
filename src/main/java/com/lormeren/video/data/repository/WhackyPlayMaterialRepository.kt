/*
 * Builds Whacky Play Hot Pick sections from two gateway calls and keeps them in memory.
 * loadHotPickSections first fetches the category list, then requests materials for each category
 * in turn. Each non-empty result becomes a section. The result is cached only after a full
 * success; any exception inside comes back as a failed Result, so the next call starts again with
 * a network fetch.
 */
package com.lormeren.video.data.repository

import com.lormeren.video.business.home.HotPickMaterialRatio
import com.lormeren.video.business.home.HotPickSection
import com.lormeren.video.business.whacky.WhackyConstants
import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.lormeren.video.data.repository.HotPickListParser.HotPickCategorySummary
import com.lormeren.video.utils.LocationUtils
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Whacky Play 素材与 Hot Pick 组装层。
 *
 * 负责：
 * 1. 解析 Hot Pick 分类入口，调用分类下素材接口加载 Hot Pick 分区；
 * 2. 把原始素材 JSON 解析为素材列表；
 * 3. 将结果缓存在内存中。
 */
class WhackyPlayMaterialRepository(
    private val gatewayApi: MaterialGatewayApi,
) : BaseRepository("whacky_play_material") {

    /**
     * Category list from the last load, stored before the materials requests start.
     */
    private var categorySummaries: List<HotPickCategorySummary>? = null
    private var hotPickSections: List<HotPickSection>? = null

    suspend fun loadHotPickSections(): Result<List<HotPickSection>> = withContext(Dispatchers.IO) {
        runCatching {
            // A cached list returns at once, with no network call.
            hotPickSections?.let { return@runCatching it }
            val categories = loadCategorySummaries(languageCode = "en")
            // Kept even if the materials requests below throw, while hotPickSections stays null.
            categorySummaries = categories
            fetchHotPickSections(categories = categories).also { hotPickSections = it }
        }
    }

    private suspend fun loadCategorySummaries(languageCode: String): List<HotPickCategorySummary> {
        // A transport failure throws here and a non-zero response code throws just below; the
        // caller turns both into a failed Result.
        val response = gatewayApi.categoryList(code = "whacky_play_category").getOrThrow()
        if (response.code != 0) {
            throw IllegalStateException("category_list code=${response.code} msg=${response.message}")
        }
        // Missing data or list yields an empty result. Entries with a missing or blank id are
        // skipped, so [{"id":""},{"id":"7"}] gives one summary.
        return response.data?.jsonObject?.get("list")?.jsonArray?.mapNotNull { element ->
            val item = element.jsonObject
            val id = item["id"]?.jsonPrimitive?.contentOrNull?.takeIf(String::isNotBlank) ?: return@mapNotNull null
            val title = item["name"]?.jsonPrimitive?.contentOrNull.orEmpty()
            // Only the value 2 maps to 9:16. A missing, non-numeric or other value, such as 1,
            // falls back to 3:4.
            val mediaRatio = when (item["material_ratio"]?.jsonPrimitive?.contentOrNull?.toIntOrNull()) {
                2 -> HotPickMaterialRatio.Ratio9To16
                else -> HotPickMaterialRatio.Ratio3To4
            }
            HotPickCategorySummary(categoryId = id, title = title, materialRatio = mediaRatio)
        }.orEmpty()
    }

    /**
     * 按 Hot Pick 分类入口调用分类下素材接口加载 Whacky Play 分区。
     */
    private suspend fun fetchHotPickSections(categories: List<HotPickCategorySummary>): List<HotPickSection> {
        val countryCode = LocationUtils.countryCode
        // Requests run one after another, and a single failing category aborts the whole load.
        return categories.mapNotNull { summary ->
            val response = gatewayApi.categoryMaterials(
                summary.categoryId,
                HOT_PICK_LIMIT,
                "effect_id",
                WhackyConstants.CATEGORY_MATERIAL_PARAM,
                countryCode
            ).getOrThrow()
            // A non-zero code throws IllegalStateException carrying the category id, code and
            // message.
            check(response.code == 0) {
                "category_materials id=${summary.categoryId} code=${response.code} msg=${response.message}"
            }
            // A category with null data or an empty parsed list is left out, not shown as an empty
            // section.
            response.data
                ?.let { HotPickListParser.parseHotPickList(summary.categoryId, it) }
                .orEmpty()
                .takeIf { it.isNotEmpty() }
                ?.let { items ->
                    HotPickSection(
                        categoryId = summary.categoryId,
                        title = summary.title,
                        materialRatio = summary.materialRatio,
                        items = items,
                    )
                }
        }
    }

    companion object {
        /**
         * Passed as the limit argument of every categoryMaterials request.
         */
        private const val HOT_PICK_LIMIT = 30
    }
}
