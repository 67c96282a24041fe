/*
 * Stores the SDK test environment flag in DataStore and mirrors it into legacy SharedPreferences.
 * Each read first runs a one-time migration. It copies the old SharedPreferences value into
 * DataStore and records a migrated marker, so later reads skip the copy.
 */
package com.lormeren.video.business.devil.debugenv

import android.content.Context
import base.BaseApi
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.saveBooleanByName

/** The debug environment store that DebugEnvPreferences reads and writes. */
private val Context.datastore by preferencesDataStore("debug_env_preferences")

class DebugEnvPreferences(context: Context) : BaseApi() {

    val datastore = context.datastore
    val preferences = context.getSharedPreferences("teemo_env", Context.MODE_PRIVATE)

    // 兼容旧的 SharedPreferences 键，防止以前保存的状态丢失
    val legacyKey = "use_test"

    // 获取 SDK 测试环境开关 (同步老数据)
    suspend fun getApiSdkTestEnv(): Boolean {
        tryMigrateFromOldKeys()
        return datastore.requireValue(booleanPreferencesKey("api_sdk_test_env"), defaultValue = false)
    }

    // 设置 SDK 测试环境开关 (双向写入)
    suspend fun setApiSdkTestEnv(value: Boolean) {
        // Writing to both stores keeps the legacy SharedPreferences key in step with DataStore.
        datastore.saveBooleanByName(key = "api_sdk_test_env", value = value)
        preferences.edit().putBoolean(legacyKey, value).apply()
    }

    // 尝试将老的 SharedPreferences 转入到现在的 Datastore 里面
    suspend fun tryMigrateFromOldKeys() {
        val isMigrated = datastore.requireValue(booleanPreferencesKey("api_sdk_test_env_migrated"), defaultValue = false)
        // Once the marker is true, the old value is never copied again, so a legacy value cannot
        // overwrite a later DataStore write.
        if (isMigrated) return

        val oldValue = preferences.getBoolean(legacyKey, false)
        datastore.saveBooleanByName(key = "api_sdk_test_env", value = oldValue)
        datastore.saveBooleanByName(key = "api_sdk_test_env_migrated", value = true)
    }
}
