/*
 * Exposes the stored lifetime-plan expiry timestamp as a StateFlow for the lifetime dialog, and
 * writes a new expiry from the repository's remaining time. The flow observes the same preferences
 * store the repository writes to, so a call to setLifetimeExpireTimeMs reaches collectors through
 * lifetimeExpireTime.
 */
package com.lormeren.video.business.subscription.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormeren.video.data.datasource.preferences.BillingExpireKeys
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import com.nordadex.androidx.data.preferences.observeLong
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.viewmodel.KoinViewModel as BaseViewModel

/**
 * 终身套餐弹窗的状态持有类
 */
class LifetimeStateHolder(
    billingRepository: BillingRepository,
    private val expireTimeRepository: ExpireTimeRepository,
) : BaseViewModel() {

    /**
     * Holds 0L until the store first emits, and WhileSubscribed stops reading once no collector
     * remains.
     */
    val lifetimeExpireTime = expireTimeRepository.preferencesDataSource.dataStore.observeLong(
        BillingExpireKeys.lifetimeExpireTimeMs
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0L)

    private val _loadingEvent : MutableLiveData<Boolean> = MutableLiveData(false)

    // 过期时间 = 当前时间 + 剩余时长
    fun setLifetimeExpireTimeMs() {
        // Runs in viewModelScope, so the write is cancelled if the holder is cleared first; for
        // example, now 2,000 ms plus 500 ms remaining stores 2,500.
        viewModelScope.launch {
            expireTimeRepository.setLifetimeSkuExpireTime(System.currentTimeMillis() + expireTimeRepository.getLifetimeSkuRemainingTime())
        }
    }
}
