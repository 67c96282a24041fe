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
 * A paid feature's access check (as remove-bg asks it) is answered by the subscription server's price: remove-bg's
 * free uses let it run. One whose price request fails while the device is online (a function the server doesn't
 * sell) refuses the feature, tells the user to upgrade the membership and opens the paywall it was given.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionAccessHelperTest {

    @Test
    fun removeBgsFreeUseIsGranted() {
        assertEquals(true to false, access("ai_background"))
    }

    @Test
    fun failedPriceCheckOnlineAsksForMembershipAndOpensPaywall() {
        val app = RuntimeEnvironment.getApplication()
        val (granted, paywallOpened) = access("retired_function") // online: the server itself refuses

        assertEquals(false, granted)
        assertTrue(paywallOpened)
        settleMainLooper()
        assertEquals(app.getString(R.string.subscription_access_hint_upgrade_membership),
            (ShadowToast.getLatestToast().view as TextView).text.toString())
    }

    /** Asks access to [functionCode] as remove-bg does, online, and answers whether it was granted and the paywall opened. */
    private fun access(functionCode: String): Pair<Boolean?, Boolean> {
        startAppProcess()
        settleMainLooper()
        val network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        var paywallOpened = false
        var granted: Boolean? = null
        CoroutineScope(Dispatchers.Unconfined).launch {
            granted = requestFunctionAccess(functionCode = functionCode, forceRefresh = false, onDismiss = { paywallOpened = true })
        }
        settleUntil { granted != null }
        return granted to paywallOpened
    }
}
