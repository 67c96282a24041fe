/*
 * Stores billing expiry timestamps in a preferences data store and supplies fixed offer durations
 * in milliseconds. On initial load it starts a coroutine in the app-wide scope that sets the
 * new-user detainment expiry to three days after now, but only when the stored detainment time is
 * still 0. reset writes 0 to the four expiry keys.
 */
package com.lormeren.video.data.repository.billing

import appcontext.AppContextHolder
import app.config.getConfigModule
import com.lormeren.video.business.devil.debugenv.DebugEnvPreferences
import com.lormeren.video.data.datasource.preferences.BillingExpireKeys
import com.lormeren.video.data.datasource.preferences.BillingExpireTimePreferences
import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import com.nordadex.androidx.data.preferences.saveLong
import kotlinx.coroutines.launch

class ExpireTimeRepository(
    private val preferences: BillingExpireTimePreferences,
    debugEnvPreferences: DebugEnvPreferences,
) : BaseRepository(
    "expire_time",
    1
) {

    /** The preferences under the name the lifetime dialog reads them by. */
    val preferencesDataSource: BillingExpireTimePreferences
        get() = preferences

    override suspend fun onLoadInitialData() {
        super.onLoadInitialData()
        // Launched in the app-wide scope, so onLoadInitialData returns before the read and write
        // finish.
        AppContextHolder.scope.launch {
            val subscriptionDetainmentTime = preferences.getNewUserSubscriptionDetainmentTime()
            // 0 is the unset value; any other stored value means the time was already set and is
            // kept.
            if (subscriptionDetainmentTime != 0L) {
                // 已经初始化过；
                return@launch
            }

            // 其实下面这段代码可以成功执行，说明本地一定没有初始化过时间
            val currentTime = System.currentTimeMillis()
            getConfigModule()
            // 3 天
            val subscriptionDetainExpireTime = currentTime + 259_200_000L
            setSubscriptionDetainExpireTime(subscriptionDetainExpireTime)
        }
    }

    /**
     * 新用户挽留订阅过期时间
     */
    suspend fun setSubscriptionDetainExpireTime(expireTime: Long) {
        preferences.dataStore.saveLong(BillingExpireKeys.newUserShowDetainmentTime, expireTime)
    }

    /**
     * 订阅过期时间
     */
    suspend fun setSubscriptionExpireTime(expireTime: Long) {
        preferences.dataStore.saveLong(BillingExpireKeys.subscriptionDetainmentNextTime, expireTime)
    }

    /**
     * 604_800_000 ms = 7 × 86_400_000, returned as a constant.
     */
    suspend fun getSubscriptionDetainmentInterval(): Long {
        getConfigModule()
        // 7 天
        return 604_800_000L
    }

    /**
     * 1_200_000 ms = 20 × 60_000 ms per minute, the same value the yearly discount returns.
     */
    suspend fun getLifetimeSkuRemainingTime(): Long {
        getConfigModule()
        // 20 分钟
        return 1_200_000L
    }

    /**
     * 年度产品优惠
     */
    suspend fun setYearlyDiscountExpireTime(expireTime: Long) {
        preferences.dataStore.saveLong(BillingExpireKeys.yearlyDiscountExpireTimeMs, expireTime)
    }

    suspend fun setLifetimeSkuExpireTime(expireTime: Long) {
        preferences.dataStore.saveLong(BillingExpireKeys.lifetimeExpireTimeMs, expireTime)
    }

    suspend fun getYearlyDiscountRemainingTime(): Long {
        getConfigModule()
        // 20 分钟
        return 1_200_000L
    }

    /**
     * 重置本地的过期时间
     */
    suspend fun reset() {
        // 0 matches the unset value checked in onLoadInitialData.
        setSubscriptionDetainExpireTime(0)
        setLifetimeSkuExpireTime(0)
        setSubscriptionExpireTime(0)
        setYearlyDiscountExpireTime(0)
    }
}
