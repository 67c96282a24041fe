/*
 * Assembles an image-quality MtAigcRequest when invoked with a token type and path.
 * EnhanceResourceBuilder shapes the single resource's profile, and whether enhanceType is AI4K
 * decides both the parameter JSON and the effect name. The key from enhanceVersionKey(false)
 * serves as the function code and, through mapFunctionCategory, as the category name.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.RequestConfigurer
import app.cylaro.SaveFormatConfigurer
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.subscription.enhanceVersionKey
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.lormeren.video.data.datasource.api.mapFunctionCategory
import com.renvozo.library.mtaigc.MtAigcRequest
import kotlinx.serialization.json.putJsonObject as putObject
import kotlinx.serialization.json.buildJsonObject

/**
 * 画质增强请求工厂。
 *
 * 按 enhanceType 选 subscriptionKey / requestBody（AI4K 走 saveFormat，其它走 IR 模式），
 * 把单张图片包成 FileAigcResource / UrlAigcResource，附 PIX 公共 header 与 mtcc 触发 header，
 * 封成 MtAigcRequest 返回。
 */
internal class ImageQualityRequestFactory(
    private val enhanceType: EnhanceType,
    private val gateway: MtAigcEnhanceGateway,
    private val localPath: String?,
    private val imageUrl: String,
    private val irMode: Int?,
) : (String, String) -> MtAigcRequest? {

    override operator fun invoke(tokenType: String, path: String): MtAigcRequest? {
        val subscriptionKey = enhanceType.enhanceVersionKey(false)
        // When createImageResource yields null, the call returns null before any parameter JSON or
        // headers are built.
        val resource = MtAigcEnhanceGateway.createImageResource(localPath, imageUrl, EnhanceResourceBuilder(enhanceType, irMode))
            ?: return null

        // AI4K sends SaveFormatConfigurer(0) under "parameter"; other types send RequestConfigurer
        // with irMode passed as is, null included.
        val paramsJson = if (enhanceType == EnhanceType.AI4K) {
            buildJsonObject {
                putObject("parameter", SaveFormatConfigurer(0))
            }.toString()
        } else {
            buildJsonObject {
                putObject("parameter", RequestConfigurer(irMode, 0))
            }.toString()
        }

        val request = MtAigcRequest(arrayOf(resource), tokenType, "mtlab", path, paramsJson)
        request.addPixHeaders()
        // Only AI4K reads a display name from resources, which needs AppContextHolder's context to
        // be ready at invoke time; other types pass a null effectName.
        request.applyAigcHeaders(
            effectName = if (enhanceType == EnhanceType.AI4K) AppContextHolder.context().getString(R.string.AI4K_display_name) else null,
            functionCode = subscriptionKey,
            name = mapFunctionCategory(subscriptionKey),
        )
        return request
    }
}
