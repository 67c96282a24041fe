/*
 * Restores the SDK's region settings from the last config saved in private SharedPreferences. The
 * stored value is Base64-decoded and parsed as GetConfigAllData.Data. Each minefen_sdk_config
 * entry's value string is then parsed into a map, and two of its keys are copied into ConfigStore.
 * Parse errors are logged only when logging is enabled.
 */
package com.renvozo.iab.googlepay.internal.util

import android.content.Context
import android.util.Base64
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap
import billing.model.GetConfigAllData
import java.util.concurrent.ConcurrentHashMap
import com.renvozo.library.mtsub.core.utils.DataTypeAdapter

object ConfigTransfer {

    /**
     * 尝试从sp拿最后一次存储的老数据进行解析
     */
    fun restoreConfig(context: Context) {
        var old_config: String
        val sp = context.getSharedPreferences(
            "minefen_share_pref",
            Context.MODE_PRIVATE
        )
        old_config = sp.getString("c_a", "").toString()
        old_config = Base64.decode(old_config, Base64.DEFAULT).toString(Charsets.UTF_8)
        try {
            val parseConfigTemp: GetConfigAllData.Data? = GsonUtils.fromJson(
                GetConfigAllData.Data::class.java,
                old_config
            )
            val parseConfig =
                ConcurrentHashMap<String, Any>(8)
            // Only the minefen_sdk_config entry updates ConfigStore. A later matching entry
            // overwrites an earlier one.
            parseConfigTemp?.configs?.forEach {
                // Entries with any other scene code are ignored.
                if (it.scene_biz_code == "minefen_sdk_config") {
                    val configMap = parseConfigMap(it.value)
                    // 不支持的国家/地区列表错误文案
                    ConfigStore.errorUnsupportedRegion = configMap["errorUnsupportedRegion"].toString()
                    // 不支持的国家/地区列表
                    ConfigStore.unavailableCountries = configMap["unavailableCountries"].toString().split(",")
                    LogUtils.info(ConfigStore.errorUnsupportedRegion)
                    LogUtils.info(ConfigStore.defaultMessage)
                    LogUtils.info(ConfigStore.unavailableCountries[0])
                }
            }
        } catch (e: Throwable) {
            val message = e.message
            if (LogUtils.enableLog) {
                Log.e("MTGooglePaySDK", LogUtils.formatMessage("MTSubConfigTransfer", message ?: "noMsg"), e)
            }
        }
    }

    /**
     * 把MapConfig字段值转成Map<String, Any>
     */
    private fun parseConfigMap(valueString:String) : LinkedTreeMap<String, Any> {
        // Both token classes describe Map<String, Any>, so Gson applies DataTypeAdapter to this
        // parse. A new Gson instance is built on every call.
        val gson = GsonBuilder().registerTypeAdapter(ObjectMapTypeToken().type, DataTypeAdapter()).create()
        return gson.fromJson(valueString, ObjectMapTypeTokenAlt().type) as LinkedTreeMap<String, Any>
    }
}
