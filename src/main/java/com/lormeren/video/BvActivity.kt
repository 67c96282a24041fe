/*
 * Hosts the app's navigation and routes incoming intents to the home screen. Creation and each new
 * intent both go through handleIntent: a data URI containing "adjust_reftag" is handed to
 * BvStateHolder, and the "link" string extra is taken out of the intent. A link using the app's
 * own scheme either opens a projects tab or is written into the home view model's keyword flow.
 * Opening a tab only happens for intents that arrive after creation, and it waits until the
 * activity is resumed. On destroy the shared logger is released.
 */
package com.lormeren.video

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.NavHostFragment
import appcontext.AppContextHolder
import logging.LoggerProvider
import com.lormeren.video.business.deeplink.LinkHost
import com.lormeren.video.business.home.HomeProjectStateHolder
import com.lormeren.video.business.home.HomeTabViewModel
import com.lormeren.video.business.home.MainTabType
import com.lormeren.video.business.home.ProjectTabType
import com.lormeren.video.business.home.registerHomeScreen
import com.nordadex.androidx.arch.fragment.ArchActivity
import com.nordadex.androidx.navigation.fragment.NavControllerImpl
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class BvActivity : ArchActivity() {

    companion object {
        /**
         * Registers nothing when nav_host_fragment is missing or is not a NavHostFragment.
         */
        private fun attachNavController(activity: BvActivity) {
            // Stays null unless the nav_host_fragment slot holds a NavHostFragment, so
            // registerHomeScreen runs only when a real controller exists.
            var navController: NavControllerImpl? = null
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            if (fragment is NavHostFragment) {
                navController = NavControllerImpl(fragment.navController)
            }
            if (navController != null) {
                navController.registerHomeScreen()
            }
        }
    }

    private val stateHolder by viewModel<BvStateHolder>()

    private val homeViewModel by viewModel<HomeTabViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes false on first creation, so even a projects link here skips tab selection and
        // lands in the keyword flow.
        handleIntent(intent, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        with(AppContextHolder) {
            LoggerProvider.getLogger().release()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this one rather than the launch
        // intent.
        setIntent(intent)
        handleIntent(intent, true)
    }

    private fun handleIntent(intent: Intent?, processDeepLink: Boolean) {
        // A null intent ends handling with no state changes.
        val intentTemp = intent ?: return

        intentTemp.data?.let {
            // This check runs before the link extra is read, so the adjust URI is recorded even
            // when no link is present.
            if (it.toString().contains("adjust_reftag")) {
                stateHolder.setAdjustUri(it)
            }
        }

        val linkString =
            intentTemp.getStringExtra("link").let {
                if (it.isNullOrEmpty()) {
                    return
                }
                // Removing the extra means handling this same Intent object again finds no link
                // and returns early.
                intentTemp.removeExtra("link")
                it
            }

        // Links with any other scheme are ignored.
        if (linkString.startsWith("airbrushvideo://")) {
            if (processDeepLink) {
                // A parse failure becomes null, which yields no tab and falls through to the
                // keyword update.
                val linkUri = runCatching { Uri.parse(linkString) }.getOrNull()
                // Matching is case-insensitive: a query of type=Portfolio picks PROJECTS_PORTFOLIO
                // when ProjectTabType.PORTFOLIO.type lowercases to "portfolio". A wrong host or an
                // unknown type gives null.
                val mainTab = when (linkUri?.takeIf { it.host == LinkHost.PROJECTS.host }) {
                    null -> null
                    else -> {
                        val type = linkUri?.getQueryParameter("type")?.lowercase()
                        when {
                            type == ProjectTabType.CURRENT.type.lowercase() -> MainTabType.PROJECTS_CURRENT
                            type == ProjectTabType.PORTFOLIO.type.lowercase() -> MainTabType.PROJECTS_PORTFOLIO
                            else -> null
                        }
                    }
                }

                if (mainTab != null) {
                    lifecycleScope.launch {
                        // Defers tab selection and nav controller registration until the lifecycle
                        // reaches RESUMED.
                        withResumed {
                            homeViewModel.setTabEnterType(HomeProjectStateHolder.TabEnterType.PUSH)
                            homeViewModel.selectTab(mainTab)
                            attachNavController(this@BvActivity)
                        }
                    }
                    // Returning here keeps a handled projects link out of the keyword flow.
                    return
                }
            }
            homeViewModel.keyword.update {
                linkString
            }
        }
    }
}
