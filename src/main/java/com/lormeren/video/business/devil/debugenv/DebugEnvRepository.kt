/*
 * Stores the API SDK test-environment flag through DebugEnvPreferences and mirrors it into a
 * StateFlow held in the companion, shared by every instance.
 */
package com.lormeren.video.business.devil.debugenv

import com.nordadex.androidx.arch.core.data.repository.BaseRepository
import kotlinx.coroutines.flow.MutableStateFlow

class DebugEnvRepository(
    val debugEnvPreferences: DebugEnvPreferences,
) : BaseRepository("debug_env", 3) {
    companion object {
        val apiSdkTestEnvFlow = MutableStateFlow(false)
    }

    override suspend fun onLoadInitialData() {
        apiSdkTestEnvFlow.value = debugEnvPreferences.getApiSdkTestEnv()
    }

    suspend fun setApiSdkTestEnv(value: Boolean) {
        debugEnvPreferences.setApiSdkTestEnv(value)
        // Set only after the preference write returns, so a failed write leaves the flow
        // unchanged.
        apiSdkTestEnvFlow.value = value
    }
}
