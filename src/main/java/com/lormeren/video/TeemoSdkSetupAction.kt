/*
 * This suspending action saves the gid into BillingPreferences through the global Koin container.
 * It then calls querySubState(true) on the BillingRepository taken from that same container.
 */
package com.lormeren.video

import com.lormeren.video.data.datasource.preferences.BillingKeys
import com.lormeren.video.data.datasource.preferences.BillingPreferences
import com.lormeren.video.data.repository.billing.BillingRepository
import com.nordadex.androidx.data.preferences.saveString
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext

internal class TeemoSdkSetupAction(
    private val gid: String
) : suspend (CoroutineScope) -> Unit {
    // Stores the gid; only when that succeeds is the billing state refreshed.
    override suspend operator fun invoke(p1: CoroutineScope) {
        // If Koin has not started, error() throws IllegalStateException. The catch below swallows
        // it, so the action ends silently without saving anything.
        val koinApp = try {
            (GlobalContext.getKoinApplicationOrNull() ?: error("KoinApplication has not been started")).also {
                val preferences = it.koin.get(BillingPreferences::class, null, null) as BillingPreferences
                preferences.dataStore.saveString(BillingKeys.overseaGid, this.gid)
            }
        } catch (e: Exception) {
            return
        }
        // Failures in the repository lookup or in querySubState are discarded, and the gid that
        // was already saved stays written.
        try {
            (koinApp.koin.get(BillingRepository::class, null, null) as BillingRepository).querySubState(true)
        } catch (e: Exception) {
        }
    }
}
