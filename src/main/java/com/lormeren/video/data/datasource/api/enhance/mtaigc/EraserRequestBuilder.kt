/*
 * Builds an MtAigcRequest from the stored URL once the caller supplies a token type and path, and
 * returns null when the URL is blank. The request carries one URL resource, targets the speedup
 * function, and gets pix and AIGC headers.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.OverseasJsonBlock
import app.cylaro.buildHdModeRequest
import appcontext.AppContextHolder
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import jsonbuilder.JsonBuilders
import kotlinx.serialization.json.buildJsonObject

/**
 * AI Eraser 请求构建器；URL 为空时返回 null。
 */
class EraserRequestBuilder(
    private val url: String,
) : (String, String) -> com.renvozo.library.mtaigc.MtAigcRequest? {

    /**
     * The resource profile comes from buildHdModeRequest(1), the parameter wraps
     * OverseasJsonBlock, and the function code header is fixed to ai_eraser_v2.
     */
    override fun invoke(tokenType: String, path: String): com.renvozo.library.mtaigc.MtAigcRequest? {
        if (url.isBlank()) return null
        val aigcResource = UrlAigcResource(url).also {
            it.profile = buildHdModeRequest(1)
        }
        val paramLegacy = buildJsonObject {
            JsonBuilders.putJsonObject(this, "parameter", OverseasJsonBlock())
        }.toString()
        return com.renvozo.library.mtaigc.MtAigcRequest(
            arrayOf<com.renvozo.library.mtaigc.resource.AigcResource>(aigcResource),
            tokenType,
            "speedup",
            path,
            paramLegacy,
        ).also {
            it.addPixHeaders()
            it.applyAigcHeaders(
                functionCode = "ai_eraser_v2",
                effectName = AppContextHolder.getContext().getString(2131886731),
            )
        }
    }
}
