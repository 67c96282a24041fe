package com.lormeren.video.data.repository

import com.lormeren.video.business.home.HomeBanner
import com.lormeren.video.data.datasource.api.material.MaterialGatewayApi
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomeBannerRepository(
    private val materialGatewayApi: MaterialGatewayApi,
) : BaseRepository(cacheDirectoryName = "home_banner_material", cacheVersion = 1) {

    private var pages: List<HomeBanner>? = null

    private var cacheKey: String? = null

    private var cacheTag: String? = null

    /**
     * Runs on the IO dispatcher. Network or parse failures come back as a failed Result, and pages
     * is only updated on success.
     */
    suspend fun loadPages(): Result<List<HomeBanner>> = withContext(Dispatchers.IO) {
        runCatching {
            HomeBannerJsonParser.parseBanners(materialGatewayApi.getHomeBannerMaterials())
                .also { pages = it }
        }
    }
}
