package com.lormeren.video.business.subscription.detain

import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubscriptionDetainmentStateHolder(
    private val expireTimeRepository: ExpireTimeRepository,
    private val scope: CoroutineScope,
) {
    /**
     * Sets the next detainment time to now plus the detainment interval. It runs in scope, so it
     * returns before the write finishes.
     */
    fun setDetainmentDialogShowed() {
        scope.launch {
            expireTimeRepository.setSubscriptionExpireTime(
                System.currentTimeMillis() + expireTimeRepository.getSubscriptionDetainmentInterval()
            )
        }
    }
}
