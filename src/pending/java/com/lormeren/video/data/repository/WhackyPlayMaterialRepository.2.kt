package com.lormeren.video.data.repository

import com.lormeren.video.business.home.HotPickSection
import com.lormeren.video.business.whacky.WhackyConstants
import com.lormeren.video.business.whacky.WhackyUtils
import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.lormeren.video.data.repository.WhackyPlayListParser.HotPickCategorySummary
import com.lormeren.video.utils.LocationUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
) {
    /** Hot Pick 分区缓存。 */
    private var hotPickMaterials: List<HotPickSection>? = null

    /** 当前国家码下解出的 Hot Pick 入口；[loadHotPickSections] 复用。 */
    private var categorySummaries: List<HotPickCategorySummary>? = null

    /**
     * 按 Hot Pick 分类入口调用分类下素材接口加载 Whacky Play 分区。
     */
    suspend fun loadHotPickSections(): Result<List<HotPickSection>> = withContext(Dispatchers.IO) {
        runCatching {
            // Once sections are cached they are returned as is. A later country code change never
            // triggers a reload.
            hotPickMaterials?.let { return@runCatching it }

            val countryCode = LocationUtils.getCountryCode()
            // Summaries resolved for the first country code are reused on later loads, even if
            // loading sections failed.
            val summaries = categorySummaries ?: loadCategorySummaries(countryCode).also {
                categorySummaries = it
            }

            val sections = summaries.mapNotNull { summary ->
                val response = gatewayApi.categoryMaterials(
                    summary.categoryId,
                    HOT_PICK_LIMIT,
                    "effect_id",
                    WhackyConstants.CATEGORY_MATERIAL_PARAM,
                    countryCode
                )
                // A non-zero code throws, and runCatching turns it into a failed Result. One bad
                // category fails the whole load and leaves nothing cached.
                check(response.code == 0) {
                    "category_materials id=${summary.categoryId} code=${response.code} msg=${response.message}"
                }
                // Categories with no data or no parsed items are dropped instead of shown empty.
                response.data
                    ?.let { WhackyPlayListParser.parseList(summary.categoryId, it) }
                    .orEmpty()
                    .takeIf { it.isNotEmpty() }
                    ?.let { whackyPlays ->
                        HotPickSection(
                            categoryId = summary.categoryId,
                            title = summary.title,
                            ratio = summary.ratio,
                            whackyPlays = whackyPlays,
                        )
                    }
            }

            // Set only after every category succeeded; an empty list is cached too.
            hotPickMaterials = sections
            sections
        }
    }

    private suspend fun loadCategorySummaries(countryCode: String): List<HotPickCategorySummary> {
        val summaries = hotPickEntries().mapNotNull { entry ->
            val response = gatewayApi.resolvePublicType(
                type = entry.publicType,
                countryCode = countryCode
            )
            // Unlike the category call, a failed resolve silently skips that entry.
            val resolvedType = response
                .takeIf { it.code == 0 }
                ?.data
                ?: return@mapNotNull null
            // Types that are not released are left out of Hot Pick.
            if (!resolvedType.isRelease()) {
                return@mapNotNull null
            }
            HotPickCategorySummary(
                categoryId = resolvedType.qtypeId,
                title = entry.title,
                ratio = entry.ratio,
            )
        }
        return summaries
    }

    private data class HotPickEntry(
        val publicType: String,
        val title: String,
        val ratio: Float,
    )

    companion object {
        /**
         * Maximum number of materials requested per category.
         */
        private const val HOT_PICK_LIMIT = 30

        /** Hot Pick 的公开 type 入口。 */
        private fun hotPickEntries(): List<HotPickEntry> = WhackyUtils.requiredKeys
            .map { key -> HotPickEntry(key.toString(), key.name, key.ratio) }
    }
}
