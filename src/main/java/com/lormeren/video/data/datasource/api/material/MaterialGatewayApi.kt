package com.lormeren.video.data.datasource.api.material

import appcontext.AppContextHolder
import base.BaseApi
import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.lormeren.video.data.datasource.api.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import com.lormeren.video.data.datasource.api.material.RequestSigner

class MaterialGatewayApi : BaseApi() {

    private val okHttpClient: OkHttpClient by lazy {
        HttpClientFactory.createClient()
    }

    private val json = Json {
        ignoreUnknownKeys = true
    }

    private fun getBaseUrl(): String {
        return if (DebugEnvRepository.apiSdkTestEnvFlow.value) {
            System.getProperty("material.gateway.test.url", "https://preapi-material-gateway.staging.example")
        } else {
            System.getProperty("material.gateway.url", "https://api-material-gateway.prod.example")
        }.trimEnd(*charArrayOf())
    }

    /**
     * 素材列表
     */
    suspend fun materialList(
        type: String,
        countryCode: String? = null,
        clientLanguage: String? = null,
    ): Result<MaterialGatewayJsonResponse> {
        return get(
            path = "/v1/material/material_list",
            query = buildMap {
                put("type", type)
                countryCode?.let { put("country_code", it) }
                clientLanguage?.let { put("client_language", it) }
            },
        )
    }

    suspend fun categoryList(
        code: String,
        countryCode: String? = null,
    ): Result<MaterialGatewayJsonResponse> {
        return get(
            path = "/v1/material/category_list",
            query = buildMap {
                put("code", code)
                countryCode?.let { put("country_code", it) }
            },
        )
    }

    suspend fun categoryMulti(): Result<MaterialGatewayJsonResponse> {
        return get(
            path = "/v1/material/category_multi",
            query = buildMap<String, String?> {
                put("ids", null)
            },
        )
    }

    suspend fun categoryMaterials(
        code: String,
        count: Int? = null,
        withCategoryDetailFields: String? = null,
        withMaterialDetailFields: String? = null,
        countryCode: String? = null,
    ): Result<MaterialGatewayJsonResponse> {
        return get(
            path = "/v1/material/category_materials",
            query = buildMap {
                put("code", code)
                count?.let { put("count", it.toString()) }
                withCategoryDetailFields?.let { put("with_category_detail_fields", it) }
                withMaterialDetailFields?.let { put("with_material_detail_fields", it) }
                countryCode?.let { put("country_code", it) }
            },
        )
    }

    suspend fun materialDetail(): Result<MaterialGatewayJsonResponse> {
        return get(
            path = "/v1/material/detail",
            query = buildMap<String, String?> {
                put("ids", null)
            },
        )
    }

    private suspend fun get(
        path: String,
        query: Map<String, String?>,
        accessToken: String? = null,
    ): Result<MaterialGatewayJsonResponse> = withContext(Dispatchers.IO) {
        try {
            val standardParams = linkedMapOf<String, String?>().apply {
                put("client_id", "")
                put(
                    "gnum",
                    AppInfo.getChannel().ifEmpty { "0" }
                )
                put("version", "2.2.3")
                putAll(query)
            }

            RequestSigner.addSignature(
                applicationContext = AppContextHolder.context,
                baseUrlNoTrailingSlash = getBaseUrl(),
                pathStartingWithSlash = path,
                params = standardParams,
                uid = accessToken,
            )

            val urlBuilder = (getBaseUrl() + path).toHttpUrl().newBuilder()
            standardParams.forEach { (k, v) ->
                urlBuilder.addQueryParameter(k, v)
            }
            val request = Request.Builder()
                .url(urlBuilder.build())
                .apply {
                    accessToken
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { header("Access-Token", it) }
                }
                .build()

            val body = okHttpClient.newCall(request).execute().body?.string()
                ?: return@withContext Result.failure(IllegalStateException("empty body"))
            Result.success(json.decodeFromString<MaterialGatewayJsonResponse>(body))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
