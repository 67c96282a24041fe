package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.MediaTypeConfigurer
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.business.enhance.video.ResourceBuilderLambda
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyMtccHeader
import com.lormeren.video.data.datasource.api.mapFunctionCategory
import com.renvozo.library.mtaigc.MtAigcRequest
import kotlinx.serialization.json.putJsonObject as putObject
import kotlinx.serialization.json.buildJsonObject

/**
 * AI Repair 请求工厂。
 *
 * 把单张图片（localPath 优先，缺失降级到 imageUrl）包成 AigcResource，
 * 附 PIX 公共 header 与 mtcc 触发 header，封成 MtAigcRequest 返回。
 */
internal class AiRepairRequestFactory(
    private val gateway: MtAigcEnhanceGateway,
    private val localPath: String,
    private val imageUrl: String,
) : (String, String) -> MtAigcRequest? {

    override operator fun invoke(tokenType: String, path: String): MtAigcRequest? {
        // createImageResource returns null when localPath and imageUrl are both blank. That null
        // propagates, so no request is built.
        val resource = MtAigcEnhanceGateway.createImageResource(localPath, imageUrl, ResourceBuilderLambda(1)::invoke)
            ?: return null

        val resources = arrayOf(resource)
        // The params JSON is always {"parameter": MediaTypeConfigurer(0)}, whatever the image.
        val paramsJson = buildJsonObject {
            putObject("parameter", MediaTypeConfigurer(0))
        }.toString()

        val request = MtAigcRequest(resources, tokenType, "mtlab", path, paramsJson)
        request.addPixHeaders()
        // effectName is read from a string resource through the app context, so that context
        // must be available when the factory is invoked.
        request.applyMtccHeader(
            effectName = AppContextHolder.context().getString(R.string.AI_enhance_ai_repair_display_name),
            mtccEffect = "airepair_v2",
            name = mapFunctionCategory("airepair_v2"),
        )
        return request
    }
}
