package com.lormeren.video.data.datasource.api.duffle

import base.BaseApi
import com.nordadex.kmp.duffle.Duffle
import com.nordadex.kmp.duffle.MaterialType
import com.nordadex.kmp.duffle.Platform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Fetches material lists from the material service. The service's address is the system
 * property "material.service.url".
 */
class DuffleApi : BaseApi() {

    private val duffle = lazy {
        Duffle(System.getProperty("material.service.url", "http://localhost:8090"))
    }

    fun createService(): Duffle = duffle.value

    /**
     * Emits one answer for [type]: Success with the list that [dataParse] makes of the service's
     * data, or Failure when the service sent no data or [dataParse] could not read it.
     */
    fun <T : Any> request(
        dataParse: (value: String?) -> T?,
        type: MaterialType,
        config: DuffleConfig,
    ): Flow<DuffleResponseData<T>> = flow {
        val res = duffle.value.request(Platform.ANDROID, type, config.toParams())
        val data = res.d
        val parsed = if (!data.isNullOrEmpty()) dataParse(data) else null
        emit(
            if (parsed != null) {
                DuffleResponseData.Success(res.a, res.b, res.c, parsed)
            } else {
                DuffleResponseData.Failure(res.a, res.b, res.c)
            }
        )
    }.flowOn(Dispatchers.IO)

    companion object {
        /**
         * The config used until the devil tools store another one.
         */
        @JvmStatic
        fun defaultConfig(): DuffleConfig = DuffleConfig()
    }
}
