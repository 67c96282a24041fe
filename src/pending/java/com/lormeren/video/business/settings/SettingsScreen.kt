package com.lormeren.video.business.settings

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.devil.devilModule
import logging.LoggerProvider
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.cutout.image.CutoutImageViewNameProvider
import com.lormeren.video.business.devil.DevilActionFunction
import com.lormeren.video.business.enhance.guide.GuideDismissAction
import com.lormeren.video.business.enhance.guide.GuideNoOpAction
import com.lormeren.video.business.enhance.guide.GuideSocialLinkAction
import com.lormeren.video.business.home.HomeActionHandler
import com.lormeren.video.business.home.SettingScreenLambda
import com.lormeren.video.business.home.SetTrueStateAction
import com.lormeren.video.business.magic.save.DialogHideOrFeedback
import com.lormeren.video.business.magic.save.MagicSaveSideEffect
import com.lormeren.video.business.magic.save.RetryOrNavigate
import com.lormeren.video.business.magic.save.ToastOrCreditPurchase
import com.lormeren.video.business.magic.save.ToastOrGidSubscribe
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.web.WebScreenStateHolder
import com.lormeren.video.dialog.SharePlatformDialog
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Settings page. Its state holders come from Koin viewModel delegates, so they persist across
 * recompositions of the content below.
 */
class SettingsScreen : BasicScreen() {

    /**
     * Platforms offered in the share dialog, shown in this list's order.
     */
    private val sharePlatforms = arrayListOf(SharePlatform.FACEBOOK, SharePlatform.MORE)

    val subscriptionHolder by viewModel<SubscriptionStateHolder>()
    val settingsHolder by viewModel<SettingsStateHolder>()
    val webHolder by viewModel<WebScreenStateHolder>()

    override fun onCreateView(): @Composable () -> Unit {
        return {
            val viewName = remember { CutoutImageViewNameProvider(1) }
            LoggerProvider.get().debug("zsy1") { viewName.invoke().toString() }
            // Plain remember rather than rememberSaveable, so the dialog flag resets to false
            // whenever the composition is recreated.
            val showSharePlatforms = remember { mutableStateOf(false) }
            val isSubscribed = subscriptionHolder.isSubscriber.collectAsState()
            // Null until the first successful balance fetch.
            val creditBalance = settingsHolder.creditBalance.collectAsState()
            devilModule
            // Arguments are positional, so their order must match the SettingsScreen composable's
            // parameters (SettingsScreenKt).
            // Keying remember on the screen keeps each callback the same instance across
            // recompositions.
            SettingsScreen(
                false,
                isSubscribed.value,
                creditBalance.value,
                remember(this@SettingsScreen) { DevilActionFunction(this@SettingsScreen, 1) },
                remember(this@SettingsScreen) { DialogHideOrFeedback(this@SettingsScreen, 1) },
                remember(this@SettingsScreen) { MagicSaveSideEffect(this@SettingsScreen, 1) },
                remember(this@SettingsScreen) { RetryOrNavigate(this@SettingsScreen, 1) },
                // onLanguageClick opens the language screen; onBackButtonClick pops this screen.
                remember(this@SettingsScreen) { SettingScreenLambda(this@SettingsScreen) },
                remember(this@SettingsScreen) { HomeActionHandler(this@SettingsScreen, 2) },
                remember(this@SettingsScreen) { GuideSocialLinkAction(this@SettingsScreen, 1) },
                remember(this@SettingsScreen) { ToastOrCreditPurchase(this@SettingsScreen, 1) },
                // Opens the share platform dialog
                remember { SetTrueStateAction(showSharePlatforms, 1) },
                remember(this@SettingsScreen) { SettingsItemAction(this@SettingsScreen, 0) },
                remember(this@SettingsScreen) { ToastOrGidSubscribe(this@SettingsScreen, 1) },
                remember { GuideNoOpAction(1) },
                remember { SettingsDefaultAction() },
                remember(this@SettingsScreen) { SettingsCallback(this@SettingsScreen, 0) },
                remember(this@SettingsScreen) { SettingsScreenAction(this@SettingsScreen, 0) }
            )
            // The dialog is composed only while the flag is true. ShareLinkAction clears it after
            // sharing.
            if (showSharePlatforms.value) {
                SharePlatformDialog.SharePlatformContent(
                    platforms = sharePlatforms,
                    onSelected = remember(this@SettingsScreen) {
                        ShareLinkAction(this@SettingsScreen, showSharePlatforms)
                    },
                    onDismiss = remember { GuideDismissAction(showSharePlatforms, 1) }
                )
            }
        }
    }

    /**
     * Refreshes on every resume. Overlapping calls are dropped by the holder's loading flag.
     */
    override fun onResume() {
        super.onResume()
        settingsHolder.refreshCreditBalance()
    }

    /**
     * Returns false instead of throwing when the URL can't be opened in that package, for example
     * when the package is missing. Any exception from startActivity is swallowed.
     */
    fun openInPackage(packageName: String, url: String): Boolean {
        // Outside the try, so calling this while the screen is detached still throws.
        val context = requireContext()
        return try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.setPackage(packageName)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        val ROUTE = SettingsRoute("settings")
    }

    class SettingsRoute(path: String) : ScreenDestination<SettingsScreen>(path)
}
