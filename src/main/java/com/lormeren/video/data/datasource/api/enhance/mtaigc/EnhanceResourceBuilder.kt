/*
 * Sets an enhancement resource's profile according to enhanceType. AI4K gets the result of
 * buildUrlRequest(), and every other type gets a hand-built body carrying ir_mode.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import app.cylaro.buildUrlRequest
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.renvozo.library.mtaigc.resource.AigcResource
import org.json.JSONObject

/**
 * 画质增强资源构造器。
 *
 * 按 enhanceType 构造 requestBody：AI4K 走 buildUrlRequest()；其它 IR 模式为
 * `{"media_profiles":{"media_data_type":"url","ir_mode":<int>},"version":"v1"}`（irMode 缺省为 2）。
 */
internal class EnhanceResourceBuilder(
    private val enhanceType: EnhanceType,
    private val irMode: Int?,
) : (AigcResource) -> Unit {

    override operator fun invoke(resource: AigcResource) {
        resource.profile = if (enhanceType == EnhanceType.AI4K) {
            buildUrlRequest()
        } else {
            val mediaProfiles = JSONObject()
            mediaProfiles.put("media_data_type", "url")
            // Only a null irMode is replaced, so an explicit 0 is sent as "ir_mode":0.
            mediaProfiles.put("ir_mode", irMode ?: 2)
            val body = JSONObject()
            body.put("media_profiles", mediaProfiles)
            body.put("version", "v1")
            body
        }
    }
}
