/*
 * Suspends until the debug-environment DataStore gives its first value for the test-environment
 * flag. It returns false when the key is unset.
 */
package com.lormeren.video

import android.app.Application
import android.content.Context
import com.lormeren.video.business.devil.debugenv.DebugEnvPreferences
import com.nordadex.androidx.data.preferences.observeBooleanByName
import kotlinx.coroutines.flow.first

internal suspend fun Application.useTestEnv(): Boolean {
    val dataStore = DebugEnvPreferences(this).datastore
    // Opens the environment preferences file; the result is not used.
    getSharedPreferences("teemo_env", Context.MODE_PRIVATE)
    // first() takes only the current value and then stops collecting, so the call returns instead
    // of observing changes.
    return dataStore.observeBooleanByName("api_sdk_test_env", false).first()
}
