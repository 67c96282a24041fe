/*
 * Handles the result of fetching all server configs. On success it takes the config maps from
 * SubConfigLoader rather than from the response, fills in icon fallbacks, converts each map by
 * reflection into an MTSubWindowConfigForServe, and caches it under the config key joined with the
 * appId. On failure it schedules another fetch with a doubled delay until the cap is reached.
 */
package com.renvozo.library.mtsubxml

import app.account.SystemUtils2
import app.analytics.Logger2
import dispatch.AppDispatchers
import app.pricing.ConfigHelper
import app.pricing.SubConfigLoader
import billing.model.ErrorData2
import billing.model.GetConfigAllData as GetConfigAllData2
import com.google.gson.internal.LinkedTreeMap
import com.renvozo.library.mtsub.core.api.AppConfigRequest
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import kotlinx.coroutines.launch
import subscription.buyer.CacheHolder

class ServerConfigCallback(private val delayMillis: Long) :
    AppConfigRequest.AppConfigCallback {

    override fun onSuccess(requestBody: GetConfigAllData2) {
        // A "304" code returns at once and leaves the cache unchanged.
        if (requestBody.error_code == "304") {
            return
        }
        // A null map caches nothing.
        val configMap = SubConfigLoader.loadConfigMap()
        configMap?.forEach { entry ->
            val map = entry.value
            ConfigHelper.fillIconFallbacks(
                map,
                "meidouIconM",
                ConfigHelper.iconMList
            )
            ConfigHelper.fillIconFallbacks(
                map,
                "meidouIconL",
                ConfigHelper.iconLList
            )
            ConfigHelper.fillIconFallbacks(
                map,
                "meidouIconXL",
                ConfigHelper.iconXLList
            )
            ConfigHelper.fillIconFallbacks(
                map,
                "meidouIconS",
                ConfigHelper.iconSList
            )
            // 缓存 key 为配置 key 拼接 appId
            CacheHolder.cacheMap[entry.key + (entry.value as LinkedTreeMap<String, Any>)["appId"]] =
                serverConfigMapToBean(entry.value as Map<String, Any>)
        }
    }

    // 按字段名把服务端配置赋值到新建的配置对象上
    private fun serverConfigMapToBean(
        serverConfigMap: Map<String, Any>
    ): MTSubWindowConfigForServe {
        // This needs a no-argument constructor. Only fields declared in this class itself are
        // filled, and any field missing from the map keeps its default.
        val obj = MTSubWindowConfigForServe::class.java.newInstance()
        for (field in MTSubWindowConfigForServe::class.java.declaredFields) {
            field.isAccessible = true
            val name = field.name
            if (serverConfigMap.containsKey(name)) {
                val value = serverConfigMap[name]
                try {
                    field.set(obj, SystemUtils2.convertValue(field.type, value))
                } catch (e: Exception) {
                    // A value that fails to convert is logged and skipped, and the remaining
                    // fields are still filled.
                    Logger2.error("SystemUtils", e, "")
                }
            }
        }
        return obj
    }

    override fun onFailure(error: ErrorData2) {
        // 失败后延迟翻倍重试，达到 5 分钟上限后不再重试
        val next = (delayMillis shl 1).coerceAtMost(5 * 60 * 1000L)
        // Starting from 1000 ms, retries wait 2000, 4000 and so on up to 256000 ms; after that
        // failure the next value is capped at 300000, which fails this check, so retrying stops.
        if (next < 5 * 60 * 1000L) {
            AppDispatchers.appScope.launch {
                fetchServerConfigWithDelay(next)
            }
        }
    }

}
