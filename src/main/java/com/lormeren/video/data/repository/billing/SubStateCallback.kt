/*
 * Handles one subscription-state answer for the gid it was created with, dropping answers for a
 * gid that SubscriptionGidManager no longer matches. A success stores haveValidContract and the
 * expiry time, then marks the query settled through mutableSubscriber. A failure either schedules
 * one more query or marks it settled.
 */
package com.lormeren.video.data.repository.billing

import appcontext.AppContextHolder
import logging.LoggerProvider
import billing.model.ErrorData2
import billing.model.VipInfoByEntranceData
import com.lormeren.video.business.subscription.SubscriptionGidManager
import com.lormeren.video.data.datasource.api.ApiBaseUrl
import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.renvozo.library.mtsub.MTSub
import com.nordadex.androidx.data.preferences.saveLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SubStateCallback(
    private val gid: String,
    private val repository: BillingRepository,
    private val retryOnFailure: Boolean,
) :
    MTSub.ApiCallback<VipInfoByEntranceData> {
    /**
     * A stale failure returns before any retry or state change, so an outdated gid never causes
     * another query.
     */
    override fun onFailed2(error: ErrorData2) {
        if (!SubscriptionGidManager.matchesGid(gid)) {
            LoggerProvider.logger.debug("BillingRepository") { "querySubState: skip stale failure, requestGid=$gid" }
            return
        }
        // While the delayed query is pending, mutableSubscriber is left as it was.
        if (retryOnFailure) {
            // Query once more after 15 s, this time without a further retry
            AppContextHolder.scope.launch {
                delay(15_000)
                repository.querySubState(false)
            }
        } else {
            repository.mutableSubscriber.value = true
        }
        LoggerProvider.logger.error("BillingRepository") { "vip_info onFailed ${error.errorCode} ${error.message}" }
    }

    override fun isHandled(): Boolean {
        return false
    }

    override fun onCallback(requestBody: VipInfoByEntranceData) {
        if (!SubscriptionGidManager.matchesGid(gid)) {
            LoggerProvider.logger.debug("BillingRepository") { "querySubState: skip stale callback, requestGid=$gid" }
            return
        }
        LoggerProvider.logger.debug("BillingRepository") { "vip_info onCallback： $requestBody" }
        // Set right away on the callback's thread, before the expiry write below has run.
        repository.mutableHaveValidContract.value = requestBody.vipInfo.haveValidContract
        AppContextHolder.scope.launch {
            // Checked again because the gid can change before this coroutine starts. A stale
            // answer then leaves the stored expiry as it was, although haveValidContract and
            // mutableSubscriber are still set.
            if (!SubscriptionGidManager.matchesGid(gid)) {
                LoggerProvider.logger.debug("BillingRepository") { "querySubState: skip stale state persistence, requestGid=$gid, currentGid=${ApiBaseUrl.getBaseUrl()}" }
                return@launch
            }
            repository.billingPreferences.apply {
                if (requestBody.vipInfo.isVip) {
                    // A VIP with invalidTime 1700 stores 1700. A VIP with zero or a negative time
                    // stores -1, which subscriberStatus treats as never expiring. A non-VIP stores
                    // 0, which it reads as not subscribed.
                    val expireTime = if (requestBody.vipInfo.invalidTime > 0L) {
                        requestBody.vipInfo.invalidTime
                    } else {
                        -1L
                    }
                    dataStore.saveLong(BillingKeys.subExpireTimeMs, expireTime)
                } else {
                    dataStore.saveLong(BillingKeys.subExpireTimeMs, 0L)
                }
            }
        }
        // Set without waiting for the launched write, so subscriber can turn true before the new
        // expiry is stored.
        repository.mutableSubscriber.value = true
    }
}
