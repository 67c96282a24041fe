/*
 * Builds an MtAigcRequest from the stored URL once the caller supplies a token type and path, and
 * returns null when the URL is blank. The request carries one URL resource, targets the mtlab
 * function, and gets pix and AIGC headers.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.NMaskJsonBlock
import app.cylaro.buildHdModeRequest
import appcontext.AppContextHolder
import com.lormeren.video.data.datasource.api.addPixHeaders
import com.lormeren.video.data.datasource.api.applyAigcHeaders
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import jsonbuilder.JsonBuilders
import kotlinx.serialization.json.buildJsonObject

/**
 * 去背景请求构建器；URL 为空时返回 null。
 */
class BackgroundRequestBuilder(
    private val url: String,
    private val isOverseas: Boolean,
) : (String, String) -> com.renvozo.library.mtaigc.MtAigcRequest? {

    /**
     * The resource profile comes from buildHdModeRequest(1), the parameter wraps NMaskJsonBlock
     * built from isOverseas, and the function code header is fixed to ai_background.
     */
    override fun invoke(tokenType: String, path: String): com.renvozo.library.mtaigc.MtAigcRequest? {
        if (url.isBlank()) return null
        val aigcResource = UrlAigcResource(url).also {
            it.profile = buildHdModeRequest(1)
        }
        val paramLegacy = buildJsonObject {
            JsonBuilders.putJsonObject(this, "parameter", NMaskJsonBlock(isOverseas))
        }.toString()
        return com.renvozo.library.mtaigc.MtAigcRequest(
            arrayOf<com.renvozo.library.mtaigc.resource.AigcResource>(aigcResource),
            tokenType,
            "mtlab",
            path,
            paramLegacy,
        ).also {
            it.addPixHeaders()
            it.applyAigcHeaders(
                functionCode = "ai_background",
                effectName = AppContextHolder.getContext().getString(2131886731),
            )
        }
    }
}
