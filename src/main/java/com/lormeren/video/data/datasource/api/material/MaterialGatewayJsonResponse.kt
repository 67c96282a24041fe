package com.lormeren.video.data.datasource.api.material

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * 素材接口返回的 JSON 封装
 */
@Serializable
data class MaterialGatewayJsonResponse(
    val reqid: String? = null,
    val code: Int,
    val message: String? = null,
    val data: JsonElement? = null,
)
