/*
 * Loads home banners from the material API on Dispatchers.IO and keeps the last parsed list in
 * memory, keyed by country code and the first locale's language tag. loadPages returns the cached
 * list when both still match; otherwise it fetches, checks the response code, parses and replaces
 * the cache. Any exception, including a failed check, comes back as a failed Result.
 */
package com.lormeren.video.data.repository

import appcontext.AppContextHolder
import com.lormeren.video.business.home.HomeBanner
import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.lormeren.video.utils.LocationUtils
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 首页 Banner 仓库
 * 从 material 模块获取 Banner 数据
 */
class HomeBannerRepository(
    private val materialApi: MaterialGatewayApi
) : BaseRepository("home_banner_material", 1) {
    private var pages = null as List<HomeBanner>?
    private var cacheKey: String? = null
    private var cacheTag: String? = null

    internal suspend fun loadPages(): Result<List<HomeBanner>> = withContext(Dispatchers.IO) {
        runCatching {
            val currentCountryCode = LocationUtils.countryCode
            val currentLanguageTag = AppContextHolder.context.resources
                .configuration.locales[0].toLanguageTag()

            // 缓存命中检查（粗略校验）
            pages?.let {
                if (cacheKey == currentCountryCode && cacheTag == currentLanguageTag) return@runCatching it
            }

            val response = materialApi.materialList(
                type = "airvid_banner",
                countryCode = currentCountryCode,
                clientLanguage = currentLanguageTag
            ).getOrThrow()

            // A nonzero code throws inside runCatching, so it surfaces as Result.failure and the
            // cache is left as it was.
            check(response.code == 0) {
                "banner material_list code=${response.code} msg=${response.message}"
            }

            // A null data field is cached and returned as an empty list.
            val parsed = response.data?.let {
                HomeBannerJsonParser.parseBanners(it)
            } ?: emptyList()

            pages = parsed
            cacheKey = currentCountryCode
            cacheTag = currentLanguageTag

            parsed
        }
    }
}
