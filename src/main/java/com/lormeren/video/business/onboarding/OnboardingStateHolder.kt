/*
 * Holds onboarding dialog state for the screen. Some flags live only in memory as
 * MutableStateFlows, while the agreement-on-bootstrap and EU settings are written to the settings
 * DataStore from coroutines in viewModelScope. agreementUiState joins a repository flow with the
 * in-memory disagreement flag. The two product-config members ask the config repository again on
 * each call.
 */
package com.lormeren.video.business.onboarding

import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.ProductConfigRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.nordadex.androidx.data.preferences.setValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class OnboardingStateHolder(
    private val settingsRepository: SettingsRepository,
    private val productConfigRepository : ProductConfigRepository,
) : BasicStateHolder() {
    /**
     * Kept only in memory, so it returns to false whenever a new holder is created, unlike the
     * persisted settings below.
     */
    private val _shouldShowDisagreementDialogOnBootstrap = MutableStateFlow(false)
    fun setShouldShowDisagreementDialogOnBootstrap(value: Boolean) {
        _shouldShowDisagreementDialogOnBootstrap.value = value
    }

    fun setShouldShowAgreementDialogOnBootstrap(value: Boolean) {
        // The caller returns before the DataStore write finishes, and cancelling viewModelScope
        // drops a write still in flight.
        this@OnboardingStateHolder.viewModelScope.launch {
            settingsRepository.settingsPreferences.dataStore.setValue(
                AppSettingsKeys.showAgreementDialogOnBootstrap,
                value
            )
        }
    }

    /**
     * Emits DEFAULT until both sources have emitted once; WhileSubscribed stops collecting the
     * sources while nobody observes the result.
     */
    val agreementUiState: StateFlow<AgreementUiState> = combine(
        settingsRepository.showTipFlow,
        _shouldShowDisagreementDialogOnBootstrap
    ) { showTip, showDisagreementDialog ->
        AgreementUiState(showTip, showDisagreementDialog)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        AgreementUiState.DEFAULT
    )
    fun setLivingInEu(value: Boolean) {
        this@OnboardingStateHolder.viewModelScope.launch {
            settingsRepository.settingsPreferences.dataStore.setValue(
                AppSettingsKeys.inEu,
                value
            )
        }
    }
    /**
     * Starts as null and stays null until dirtyFlow first emits, so readers must treat null as not
     * yet known.
     */
    val isLivingInEu: StateFlow<Boolean?> = settingsRepository.dirtyFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    /**
     * The four dialog flags are exposed read-only, change only through their setters and all start
     * hidden.
     */
    private val _showTermAgreementDialog = MutableStateFlow(false)
    val showTermAgreementDialog: StateFlow<Boolean> = _showTermAgreementDialog
    fun setTermAgreementDialogVisibility(show: Boolean) {
        _showTermAgreementDialog.value = show
    }

    private val _showTermDisagreementDialog = MutableStateFlow(false)
    val showTermDisagreementDialog: StateFlow<Boolean> = _showTermDisagreementDialog
    fun setTermDisagreementDialogVisibility(show: Boolean) {
        _showTermDisagreementDialog.value = show
    }

    private val _showTermAgreementGdprDialog = MutableStateFlow(false)
    val showTermAgreementGdprDialog: StateFlow<Boolean> = _showTermAgreementGdprDialog
    fun setTermAgreementGdprDialogVisibility(show: Boolean) {
        _showTermAgreementGdprDialog.value = show
    }

    private val _showTermDisagreementGdprDialog = MutableStateFlow(false)
    val showTermDisagreementGdprDialog: StateFlow<Boolean> = _showTermDisagreementGdprDialog
    fun setTermDisagreementGdprDialogVisibility(show: Boolean) {
        _showTermDisagreementGdprDialog.value = show
    }

    fun shouldShowSubscriptionGate(): Boolean = productConfigRepository.shouldGateOnboardingWithPaywall()
    /**
     * Computed on each read: true once subCurrencyEnable is non-null.
     */
    val isProductConfigFetched: Boolean get() = productConfigRepository.subCurrencyEnable != null
}
