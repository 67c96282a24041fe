/*
 * View model that exposes a trial flag as a StateFlow. On a click it records a fixed page name and
 * then forwards to a two-argument onClickEntity on the main dispatcher.
 */
package com.lormeren.video.business.editor

import androidx.lifecycle.viewModelScope
import com.lormeren.video.data.repository.billing.BillingRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.viewmodel.KoinViewModel

class FreeTrialTipsStateHolder(internal val billingRepository: BillingRepository) : KoinViewModel() {

    val trialState = MutableStateFlow(false)

    /**
     * Same flow as trialState, typed read-only for collectors.
     */
    val trialStateReadOnly: StateFlow<Boolean> = trialState

    var pageName: String? = null

    var isTrialActive = false

    fun onClickEntity(flag: Boolean) {
        pageName = "妆容"
        // pageName is already set before this coroutine starts, so the forwarded call can read it.
        viewModelScope.launch(Dispatchers.Main) {
            onClickEntity(flag, "妆容")
        }
    }

}
