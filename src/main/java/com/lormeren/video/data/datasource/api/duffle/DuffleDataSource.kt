package com.lormeren.video.data.datasource.api.duffle

import com.nordadex.kmp.duffle.MaterialType
import kotlinx.coroutines.flow.Flow

/**
 * The material requests of the template repositories, made through one shared [DuffleApi].
 */
object DuffleDataSource {
    private val api by lazy { DuffleApi() }

    fun requestMaterials(
        dataParse: (Any?) -> Any?,
        type: MaterialType,
        config: DuffleConfig,
    ): Flow<DuffleResponseData<Any>> = api.request({ dataParse(it) }, type, config)

    fun buildRequestConfig(): DuffleConfig = DuffleApi.defaultConfig()
}
