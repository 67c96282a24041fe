/*
 * Holds the settings screen's credit balance as a read-only StateFlow and refreshes it through
 * SubscriptionGidManager. refreshCreditBalance sets a loading flag so that overlapping calls are
 * dropped. Only the success and failure callbacks clear that flag, so a fetch that never calls
 * back blocks all later refreshes.
 */
package com.lormeren.video.business.settings

import androidx.lifecycle.viewModelScope
import billing.model.BalanceResponse
import billing.model.ErrorData2 as ErrorData
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.subscription.CreditBalanceFetchAction
import com.lormeren.video.business.subscription.SubscriptionGidManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SettingsStateHolder : BasicStateHolder() {

    /**
     * Stays null until the first successful fetch.
     */
    private val _creditBalance = MutableStateFlow<Long?>(null)
    val creditBalance = _creditBalance.asStateFlow()

    private var isCreditBalanceLoading = false

    fun refreshCreditBalance() {
        // For example, two resumes before the first fetch answers start only one fetch.
        if (isCreditBalanceLoading) return
        isCreditBalanceLoading = true
        // Both callbacks pass this holder explicitly to the companion functions.
        val onSuccess: (BalanceResponse) -> Unit = { balance -> handleBalanceResponse(this, balance) }
        val onFailure: (ErrorData) -> Unit = { onBalanceFailed(this, it) }
        SubscriptionGidManager.withGid(CreditBalanceFetchAction(onSuccess, onFailure))
    }

    companion object {
        /** A fetched balance: stored, and the next refresh allowed. */
        @JvmStatic
        fun handleBalanceResponse(holder: SettingsStateHolder, balance: BalanceResponse) =
            holder.viewModelScope.launch {
                // Negative amounts are stored as zero; for example, -5 becomes 0.
                holder._creditBalance.value = balance.amount.coerceAtLeast(0L)
                // The flag is cleared in the same coroutine after the value is written, so a
                // refresh requested before the coroutine runs is still dropped.
                holder.isCreditBalanceLoading = false
            }

        /** A failed balance fetch: the previous balance stays, and the next refresh is allowed. */
        @JvmStatic
        fun onBalanceFailed(holder: SettingsStateHolder, error: ErrorData) {
            holder.isCreditBalanceLoading = false
        }
    }
}
