package com.lormeren.video.business.subscription

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import com.lormeren.video.R
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.startAppProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/**
 * A paid feature's access check (as remove-bg asks it) whose price request fails while the device is online
 * refuses the feature, tells the user to upgrade the membership and opens the paywall it was given.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionAccessHelperTest {

    @Test
    fun failedPriceCheckOnlineAsksForMembershipAndOpensPaywall() {
        startAppProcess()
        settleMainLooper()
        val app = RuntimeEnvironment.getApplication()
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }) // online: the server itself refuses
        var paywallOpened = false
        var granted: Boolean? = null
        CoroutineScope(Dispatchers.Unconfined).launch {
            granted = requestFunctionAccess(functionCode = "ai_background", forceRefresh = false, onDismiss = { paywallOpened = true })
        }
        settleUntil { granted != null }

        assertEquals(false, granted)
        assertTrue(paywallOpened)
        settleMainLooper()
        assertEquals(app.getString(R.string.subscription_access_hint_upgrade_membership),
            (ShadowToast.getLatestToast().view as TextView).text.toString())
    }
}
