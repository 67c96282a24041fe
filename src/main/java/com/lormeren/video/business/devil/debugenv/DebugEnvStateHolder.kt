/*
 * Exposes the SDK test environment flag to the UI as a StateFlow and forwards changes to the
 * repository in a background coroutine.
 */
package com.lormeren.video.business.devil.debugenv

import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.billing.BillingRepository
import com.nordadex.androidx.data.preferences.observeBooleanByName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class DebugEnvStateHolder(
    private val debugEnvRepository: DebugEnvRepository,
    private val billingRepository: BillingRepository,
) : BasicStateHolder() {

    // 常规 SDK 环境配置
    val apiSdkTestEnv: StateFlow<Boolean> = debugEnvRepository.debugEnvPreferences.datastore
        .observeBooleanByName(key = "api_sdk_test_env", defaultValue = false)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), false)

    // 重置永久订阅状态（当前为空操作）
    fun resetLifetimeSubscription() {
        viewModelScope.launch {
        }
    }

    // 设置 SDK 环境配置
    fun setApiSdkTestEnv(value: Boolean) {
        // The write runs on Dispatchers.Default inside viewModelScope, so it is cancelled when
        // that scope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            debugEnvRepository.setApiSdkTestEnv(value)
        }
    }
}
