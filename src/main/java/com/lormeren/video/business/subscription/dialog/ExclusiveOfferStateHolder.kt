/*
 * Exposes the stored yearly-discount expiry timestamp as a StateFlow for the exclusive-offer
 * dialog, and writes a new expiry from the repository's remaining time. The flow reads the same
 * preferences store the repository writes to, so a call to setYearlyDiscountExpireTimeMs reaches
 * collectors through yearlyDiscountExpireTime.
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
 * 独家优惠弹窗的状态持有类
 */
class ExclusiveOfferStateHolder(
    billingRepository: BillingRepository,
    private val expireTimeRepository: ExpireTimeRepository,
) : BaseViewModel() {

    /**
     * Holds 0L until the store first emits, and WhileSubscribed stops reading once no collector
     * remains.
     */
    val yearlyDiscountExpireTime = expireTimeRepository.preferencesDataSource.dataStore.observeLong(
        BillingExpireKeys.yearlyDiscountExpireTimeMs
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0L)

    private val _loadingEvent : MutableLiveData<Boolean> = MutableLiveData(false)

    // 过期时间 = 当前时间 + 剩余时长
    fun setYearlyDiscountExpireTimeMs() {
        // Runs in viewModelScope, so the write is cancelled if the holder is cleared first; for
        // example, now 1,000,000 ms plus 3,600,000 ms remaining stores 4,600,000.
        viewModelScope.launch {
            expireTimeRepository.setYearlyDiscountExpireTime(System.currentTimeMillis() + expireTimeRepository.getYearlyDiscountRemainingTime())
        }
    }
}
