package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.datasource.preferences.BillingPreferences
import com.lormeren.video.data.repository.billing.BillingRepository
import com.nordadex.androidx.data.preferences.saveString
import koincontext.KoinContextHolder
import kotlinx.coroutines.CoroutineScope

internal class TeemoSdkSetupAction(
    private val gid: String
) : suspend (CoroutineScope) -> Unit {
    // Stores the gid; only when that succeeds is the billing state refreshed.
    override suspend operator fun invoke(p1: CoroutineScope) {
        // If Koin is not started or saving the gid throws, this returns without refreshing billing
        // state.
        val koinApp = try {
            (KoinContextHolder.koinApplication ?: error("KoinApplication has not been started")).also {
                val preferences = it.a.d.b(null, null, BillingPreferences::class) as BillingPreferences
                preferences.dataStore.saveString(BillingKeys.gidKey, this.gid)
            }
        } catch (e: Exception) {
            return
        }
        // A failed billing refresh is ignored, and the saved gid stays in place.
        try {
            (koinApp.a.d.b(null, null, BillingRepository::class) as BillingRepository).updateBillingState(true)
        } catch (e: Exception) {
        }
    }
}
