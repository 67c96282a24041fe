/*
 * Builds the JSON profile for an AI repair resource from repairParams. A media_profiles object
 * always carries media_data_type "url" and gets denoise and super-resolution keys only for nonzero
 * params. It is then wrapped with version "v1" and assigned to resource.profile.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.renvozo.library.mtaigc.resource.AigcResource
import org.json.JSONArray
import org.json.JSONObject

/**
 * AI修复（aiRepair）资源构造器。
 *
 * 把自定义 body 写入 AigcResource.requestBody。body 格式：
 * {"media_profiles":{"media_data_type":"url","denoise_level":["low"|"median"|"high"],
 *  "enable_denoise":0,"sr_mode":<resolution>},"version":"v1"}
 *
 * 仅在对应参数 ≠0 时附加 denoise_level / enable_denoise / sr_mode。
 */
internal class AiRepairResourceBuilder(
    private val repairParams: AiRepairClient.AiRepairParams,
) : (AigcResource) -> Unit {

    override operator fun invoke(resource: AigcResource) {
        val mediaProfiles = JSONObject()
        mediaProfiles.put("media_data_type", "url")
        if (repairParams.night != 0) {
            val denoiseLevel = JSONArray()
            // A night value of 2 maps to "median"; any other nonzero value, 3 included, maps to
            // "low".
            when (repairParams.night) {
                2 -> denoiseLevel.put("median")
                else -> denoiseLevel.put("low")
            }
            mediaProfiles.put("denoise_level", denoiseLevel)
            mediaProfiles.put("enable_denoise", 0)
        }
        if (repairParams.noise != 0) {
            // 与夜景去噪共用 denoise_level 字段，后写入者覆盖
            val denoiseLevel = JSONArray()
            // If night was also set, this branch replaces only denoise_level and leaves the
            // earlier enable_denoise 0 in place; e.g. night=1 and noise=3 give ["high"] with
            // enable_denoise 0.
            when (repairParams.noise) {
                2 -> denoiseLevel.put("median")
                3 -> denoiseLevel.put("high")
                else -> denoiseLevel.put("low")
            }
            mediaProfiles.put("denoise_level", denoiseLevel)
        }
        if (repairParams.resolution != 0) {
            // The resolution integer is sent unchanged as sr_mode.
            mediaProfiles.put("sr_mode", repairParams.resolution)
        }
        val body = JSONObject()
        body.put("media_profiles", mediaProfiles)
        body.put("version", "v1")
        resource.profile = body
    }
}
