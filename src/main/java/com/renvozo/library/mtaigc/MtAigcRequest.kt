/*
 * Describes one creation task: its input resources, token and task types, task and params, plus a
 * map for extra params and a JSON body.
 */
package com.renvozo.library.mtaigc

import com.renvozo.library.mtaigc.resource.AigcResource
import utils.CacheKeys
import org.json.JSONObject

/**
 * 一次创作任务的请求实体类
 */
class MtAigcRequest(
    // 请求的本地资源
    internal val aigcResources: Array<AigcResource>,
    internal val tokenType: String,
    internal val taskType: String,
    internal val task: String,
    internal val aigcParams: String
) {
    // 请求的参数
    internal val params = LinkedHashMap<String, String>()

    // 构建json请求体的地方
    internal val json = JSONObject()

    //用于内部上传缓存文件的缓存key
    internal val cacheKey: String by lazy {
        val stringBuilder = java.lang.StringBuilder()
        aigcResources.forEach {
            // Each resource adds its type and its data text (empty when null), each followed by
            // '#'; e.g. one resource gives type#data#tokenType#taskType#task#params before
            // hashing.
            stringBuilder.append(it.type()).append('#')
            (it.data?.toString() ?: "").let { dataString ->
                stringBuilder.append(dataString).append('#')
            }
        }
        stringBuilder.append(tokenType).append('#')
            .append(taskType).append('#')
            .append(task).append('#')
            .append(aigcParams)
        CacheKeys.hash(stringBuilder.toString())
    }

    var traceId: String? = null
    var responseKey: String? = null
}
