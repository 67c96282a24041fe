/*
 * Builds org.json request bodies that each hold a "media_profiles" object and version "v1": one
 * for URL data, one derived from AiRepairParams, and one with an optional hd_mode.
 */
package app.cylaro

import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient.AiRepairParams
import org.json.JSONArray
import org.json.JSONObject

internal fun buildUrlRequest(): JSONObject {
    return JSONObject().apply {
        put("media_profiles", JSONObject().apply {
            put("media_data_type", "url")
        })
        put("version", "v1")
    }
}

internal fun buildRepairRequest(p: AiRepairParams): JSONObject {
    return JSONObject().apply {
        put("media_profiles", JSONObject().apply {
            put("media_data_type", "MP4")
            put("client_pc", 0)
            put("more_face", 1)
            // enhance 3 gives hd_mode 3, while 2 and every other value give 1.
            put("hd_mode", if (p.enhance == 2) 1 else if (p.enhance == 3) 3 else 1)
            if (p.night != 0) {
                val denoiseLevels = JSONArray().apply {
                    // Night levels 1 and 2 map to low and median, and any other nonzero value
                    // falls back to low.
                    val levelStr = when (p.night) {
                        1 -> "low"
                        2 -> "median"
                        else -> "low"
                    }
                    put(levelStr)
                }
                put("denoise_level", denoiseLevels)
                put("enable_denoise", 0)
            }
            // A nonzero noise writes denoise_level after the night block, so JSONObject.put
            // replaces the night level; for example, night 2 with noise 3 ends as ["high"] while
            // enable_denoise stays 0.
            if (p.noise != 0) {
                val denoiseLevels = JSONArray().apply {
                    val levelStr = when (p.noise) {
                        1 -> "low"
                        2 -> "median"
                        3 -> "high"
                        else -> "low"
                    }
                    put(levelStr)
                }
                put("denoise_level", denoiseLevels)
            }
            if (p.resolution != 0) {
                put("sr_mode", p.resolution)
            }
        })
        put("version", "v1")
    }
}

internal fun buildHdModeRequest(hdMode: Int?): JSONObject {
    return JSONObject().apply {
        put("media_profiles", JSONObject().apply {
            put("client_pc", 0)
            // A null hdMode leaves hd_mode out of the object entirely.
            hdMode?.let { put("hd_mode", it) }
            put("more_face", 1)
        })
        put("version", "v1")
    }
}
