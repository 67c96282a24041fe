/*
 * Extension functions that fill an MtAigcRequest with attribution keys in its json, an optional
 * Base64 x-mtcc-client param and Pix params. applyAigcHeaders chains applyAttribution and then
 * applyMtccHeader. addPixHeaders sets the same four values as the Ktor plugin, but as request
 * params.
 */
package com.lormeren.video.data.datasource.api

import com.lormeren.video.business.devil.debugenv.DebugEnvRepository
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcRequest
import org.json.JSONObject

/**
 * 为 MtAigc 请求补齐归因参数。
 */
fun MtAigcRequest.applyAttribution(functionCode: String? = null, effectName: String? = null) {
    // Keys are collected first, so a null or blank argument adds no key at all.
    val attribution = mutableMapOf<String, String>()
    functionCode?.takeIf { it.isNotBlank() }?.let { attribution["fn_code"] = it }
    effectName?.takeIf { it.isNotBlank() }?.let { attribution["effect_name"] = it }

    attribution.forEach { (key, value) -> json.put(key, value) }
}

fun MtAigcRequest.applyMtccHeader(
    effectName: String? = null,
    mtccEffect: String,
    name: String? = null,
) {
    // Passes null for the function code, so this call can add only effect_name; from
    // applyAigcHeaders it adds nothing.
    applyAttribution(null, effectName)

    // Skips the header when either part is blank; for example applyAigcHeaders("foo") maps to a
    // null name and produces no x-mtcc-client.
    if (mtccEffect.isBlank() || name.isNullOrBlank()) return

    val mtcc = com.renvozo.library.httpmtcc.HttpMtcc().apply {
        appId = "YOUR_MTCC_APP_ID"
        countryCode = MtAigc.endpoint.orEmpty()
        headerPrefix = MtAigc.headerPrefix
        function = mapOf("effect" to mtccEffect, "name" to name)
    }

    // Any exception while building or encoding gives null, which leaves params unchanged.
    val encoded = runCatching {
        val obj = JSONObject()
        if (!obj.has("app_id")) obj.put("app_id", mtcc.appId)
        if (!obj.has("os_type")) obj.put("os_type", "android")
        // An empty endpoint means no country_code key is written.
        if (!obj.has("country_code") && mtcc.countryCode.isNotEmpty()) {
            obj.put("country_code", mtcc.countryCode)
        }
        if (!obj.has("gnum") && mtcc.headerPrefix.isNotEmpty()) {
            obj.put("gnum", mtcc.headerPrefix)
        }

        // No position levels are set, so this object stays empty.
        val position = org.json.JSONObject(emptyMap<String, Any?>()).apply {
            has("level1")
            has("level2")
        }
        if (position.length() > 0) obj.put("position", position)

        // Holds the effect and name pairs set above.
        val function = org.json.JSONObject(mtcc.function ?: emptyMap<String, Any?>())
        if (function.length() > 0) obj.put("function", function)

        val json = obj.toString()
        // NO_WRAP keeps the Base64 text on one line, with no newline inside the param value.
        android.util.Base64.encodeToString(json.toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP)
    }.getOrNull()
    if (!encoded.isNullOrBlank()) params["x-mtcc-client"] = encoded
}

/**
 * The name defaults to the category of functionCode; for example "enhance_v2" gives function
 * {effect: enhance_v2, name: enhance}.
 */
fun MtAigcRequest.applyAigcHeaders(
    functionCode: String,
    effectName: String? = null,
    name: String? = functionCode.mapFunctionCategory(),
) {
    applyAttribution(functionCode, effectName)
    // Uses functionCode as the mtcc effect.
    applyMtccHeader(null, functionCode, name)
}

/**
 * 为 MtAigcRequest 补齐 Pix 相关请求头。
 */
fun MtAigcRequest.addPixHeaders() {
    params["x-gid"] = ApiBaseUrl.baseUrl
    params["x-gid-membership"] = counter.toString()
    params["X-Pix-version"] = "2.2.3"
    params["X-Pix-env"] = if (DebugEnvRepository.apiSdkTestEnvFlow.value) "beta" else "release"
}

/** [addPixHeaders] called with the request as its argument. */
@JvmName("addPixHeadersTo")
fun addPixHeaders(request: MtAigcRequest) = request.addPixHeaders()

/**
 * Groups several function codes under one category; any code not listed returns null.
 */
fun String.mapFunctionCategory(): String? {
    return when (this) {
        "airepair_pro_v2", "airepair_pro_video_v2", "airepair_v2" -> "ai_repair"
        "enhance_v2", "protrait_enhance_v2", "ai4K_enhance_video_v2",
        "ai4K_enhance_v2", "basic_enhance_v2" -> "enhance"
        "ai_eraser_v2", "mark_eraser_v2", "subtitle_eraser_v2",
        "stranger_eraser" -> "eraser"
        "fast_clip_v2" -> "aiclip"
        "ai_background" -> "background"
        "ai_video_v2" -> "meme"
        else -> null
    }
}

/** [mapFunctionCategory] called with the code as its argument. */
@JvmName("mapFunctionCategoryOf")
fun mapFunctionCategory(code: String): String? = code.mapFunctionCategory()
