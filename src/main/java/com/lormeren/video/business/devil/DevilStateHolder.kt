/*
 * Holds the state that DevilScreen reads and writes. Repository and preference data are exposed as
 * StateFlows, and changes are written in coroutines on viewModelScope. The region comes straight
 * from the repository. The override gid, oversea gid and force-subscribed flag become StateFlows
 * that start at null or false and collect upstream only while subscribed. Setters return at once,
 * and new values reach readers only when the underlying flow emits.
 */
package com.lormeren.video.business.devil

import androidx.lifecycle.viewModelScope
import app.compose.lambdas.LocalizationCheckItem as LocalizationChecklistItem
import app.compose.lambdas.ViewCheckItem as ViewChecklistItem
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.utils.DevilRegion
import com.nordadex.androidx.data.preferences.getFlow
import com.nordadex.androidx.data.preferences.saveBoolean
import modules.AppModules
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class DevilStateHolder(
    private val devilRepository: DevilRepository,
    private val billingRepository: BillingRepository
) : BasicStateHolder() {

    // MARK: Region
    val region: StateFlow<DevilRegion> = devilRepository.regionFlow

    /**
     * The write is launched on viewModelScope, so it is cancelled if the holder is cleared before
     * it finishes.
     */
    fun setRegion(region: DevilRegion) {
        viewModelScope.launch {
            devilRepository.setRegion(region)
        }
    }

    // MARK: Gid
    val localizationChecklist: List<LocalizationChecklistItem>
        get() = devilRepository.localizationChecks
    val viewChecklist: List<ViewChecklistItem>
        get() = devilRepository.viewChecks
    /**
     * This is read from AppModules on each access and is not cached.
     */
    val version: Int
        get() = AppModules.getDevilModule().version

    /**
     * Until the first emission this reads as null. It keeps its last value after the last
     * collector leaves, but it stops following the repository until someone collects it again.
     */
    private val overrideGid: StateFlow<String?> = devilRepository.overrideGidFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun getOverrideGid(): StateFlow<String?> = overrideGid

    fun setOverrideGid(gid: String?) {
        viewModelScope.launch {
            devilRepository.setOverrideGid(gid)
        }
    }

    /**
     * This follows the same null-initial, collect-while-subscribed pattern as overrideGid, but its
     * source is the billing repository.
     */
    private val overseaGid: StateFlow<String?> = billingRepository.gidFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun getOverseaGid(): StateFlow<String?> = overseaGid

    // MARK: Vip
    private val isForceSubscribedFlow: StateFlow<Boolean> = billingRepository.billingPreferences.dataStore.getFlow(BillingKeys.forceSubscribed, false)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Both the preference read and stateIn default to false, so a missing key and a flow not yet
     * collected both read as not force-subscribed.
     */
    fun isForceSubscribed(): StateFlow<Boolean> = isForceSubscribedFlow

    /**
     * This writes the same BillingKeys.forceSubscribed key that isForceSubscribed() reads.
     */
    fun setForceSubscribed(forceSubscribe: Boolean) {
        viewModelScope.launch {
            billingRepository.billingPreferences.dataStore.saveBoolean(BillingKeys.forceSubscribed, forceSubscribe)
        }
    }
}
