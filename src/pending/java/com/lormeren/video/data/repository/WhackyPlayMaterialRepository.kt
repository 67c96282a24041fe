package com.lormeren.video.data.repository

import com.lormeren.video.business.home.HotPickMaterialRatio
import com.lormeren.video.business.home.HotPickSection
import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class WhackyPlayMaterialRepository(
    private val gatewayApi: MaterialGatewayApi,
) : BaseRepository(moduleName = "whacky_play_material") {

    private var categorySummaries: List<HotPickCatalog.HotPickCategorySummary>? = null
    private var hotPickSections: List<HotPickSection>? = null

    /**
     * Runs on the IO dispatcher. Network errors, a non-zero response code and malformed JSON all
     * come back as a failed Result instead of being thrown.
     */
    suspend fun loadHotPickSections(): Result<List<HotPickSection>> = withContext(Dispatchers.IO) {
        runCatching {
            val categories = loadCategorySummaries(languageCode = "en")
            // This is stored before the sections are fetched. If that fetch fails, the new
            // summaries stay cached while hotPickSections keeps its previous value.
            categorySummaries = categories
            fetchHotPickSections(categories = categories).also { hotPickSections = it }
        }
    }

    private suspend fun loadCategorySummaries(languageCode: String): List<HotPickCatalog.HotPickCategorySummary> {
        val response = gatewayApi.getCategoryList(businessType = "whacky_play_category", lid = languageCode).getOrThrow()
        // A successful call can still report failure through a non-zero code, which is treated as
        // an error.
        if (response.code != 0) {
            throw IllegalStateException("category_list code=${response.code} msg=${response.message}")
        }
        // A missing data object or missing list yields an empty list rather than an error.
        return response.data?.jsonObject?.get("list")?.jsonArray?.mapNotNull { element ->
            val item = element.jsonObject
            // Entries without a non-blank id are dropped. A missing name becomes an empty title.
            val id = item["id"]?.jsonPrimitive?.contentOrNull?.takeIf(String::isNotBlank) ?: return@mapNotNull null
            val title = item["name"]?.jsonPrimitive?.contentOrNull.orEmpty()
            // Only material_ratio 2 maps to 9:16. A missing, non-numeric or any other value falls
            // back to 3:4.
            val mediaRatio = when (item["material_ratio"]?.jsonPrimitive?.contentOrNull?.toIntOrNull()) {
                2 -> HotPickMaterialRatio.Ratio9To16
                else -> HotPickMaterialRatio.Ratio3To4
            }
            HotPickCatalog.HotPickCategorySummary(id = id, title = title, mediaRatio = mediaRatio)
        }.orEmpty()
    }
}
