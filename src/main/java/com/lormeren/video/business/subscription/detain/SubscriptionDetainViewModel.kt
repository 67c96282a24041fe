/*
 * View model that holds the expire-time repository and a private nullable reason state, which
 * starts as null.
 */
package com.lormeren.video.business.subscription.detain

import com.lormeren.video.data.repository.billing.ExpireTimeRepository
import kotlinx.coroutines.flow.MutableStateFlow
import app.viewmodel.KoinViewModel

class SubscriptionDetainViewModel(
    private val expireTimeRepository: ExpireTimeRepository,
) : KoinViewModel() {
    private val _reasonFlow = MutableStateFlow<Reason?>(null)
}
