/*
 * Builds the settings screen's Compose content and connects each settings row to a callback object
 * that holds this screen. Subscription status and credit balance come from view-model state flows,
 * collected as Compose state so the content recomposes when either changes. A local boolean state
 * controls the share platform sheet: the sheet is composed while it is true, and ShareLinkAction
 * sets it back to false after sharing. onResume asks the settings holder for a fresh balance each
 * time the screen resumes. openInPackage opens a URL in a given app and reports failure as false.
 */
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
import com.lormeren.video.dialog.SharePlatformContent
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsScreen : BasicScreen() {

    /**
     * These platforms are passed to the share sheet each time it is shown.
     */
    private val sharePlatforms = arrayListOf(SharePlatform.FACEBOOK, SharePlatform.MORE)

    /**
     * Each view model is resolved lazily through Koin's viewModel delegate on first access, which
     * here happens inside composition.
     */
    val subscriptionHolder by viewModel<SubscriptionStateHolder>()
    val settingsHolder by viewModel<SettingsStateHolder>()
    val webHolder by viewModel<WebScreenStateHolder>()

    /**
     * The casts to () -> Unit are unchecked because function types are erased at runtime; for
     * example, SettingsCallback is declared as () -> Any.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(): @Composable () -> Unit {
        return {
            // remember keeps one provider instance for this composition rather than creating one
            // on each recomposition.
            val viewName = remember { CutoutImageViewNameProvider(1) }
            LoggerProvider.get().debug("zsy1") { viewName.invoke().toString() }
            // Flag for the share sheet: it survives recomposition but starts again as false if
            // this composition is created anew.
            val showSharePlatforms = remember { mutableStateOf(false) }
            // Reading .value in the call below makes this content recompose whenever a new
            // subscription or balance value is emitted.
            val isSubscribed = subscriptionHolder.isSubscriber.collectAsState()
            // The balance is null until the first successful fetch, and credits receives that null
            // unchanged.
            val creditBalance = settingsHolder.creditBalance.collectAsState()
            devilModule
            // Arguments are named: each callback goes to the row whose action it performs.
            // Keying remember on the screen keeps each callback the same instance across
            // recompositions.
            SettingsScreen(
                showDevil = false,
                isVip = isSubscribed.value,
                credits = creditBalance.value,
                onCreditHistoryClick = remember(this@SettingsScreen) { DevilActionFunction(this@SettingsScreen, 1) as () -> Unit },
                onFeedbackClick = remember(this@SettingsScreen) { DialogHideOrFeedback(this@SettingsScreen, 1) as () -> Unit },
                onRecommendInsButtonClick = remember(this@SettingsScreen) { MagicSaveSideEffect(this@SettingsScreen, 1) as () -> Unit },
                onAboutButtonClick = remember(this@SettingsScreen) { RetryOrNavigate(this@SettingsScreen, 1) as () -> Unit },
                // onLanguageClick opens the language screen; onBackButtonClick pops this screen.
                onLanguageClick = remember(this@SettingsScreen) { SettingScreenLambda(this@SettingsScreen) },
                onBackButtonClick = remember(this@SettingsScreen) { HomeActionHandler(this@SettingsScreen, 2) as () -> Unit },
                onRecommendFacebookButtonClick = remember(this@SettingsScreen) { GuideSocialLinkAction(this@SettingsScreen, 1) },
                onAddCreditClick = remember(this@SettingsScreen) { ToastOrCreditPurchase(this@SettingsScreen, 1) },
                // Opens the share platform dialog
                onRecommendToFriendsClick = remember { SetTrueStateAction(showSharePlatforms, 1) as () -> Unit },
                onLikeUsButtonClick = remember(this@SettingsScreen) { GooglePlayAction(this@SettingsScreen, 0) as () -> Unit },
                onRestorePurchaseClick = remember(this@SettingsScreen) { ToastOrGidSubscribe(this@SettingsScreen, 1) },
                onFontLicenseButtonClick = remember { GuideNoOpAction(1) },
                onCopyrightButtonClick = remember { NoOpCallback() as () -> Unit },
                onDevilClick = remember(this@SettingsScreen) { SettingsCallback(this@SettingsScreen, 0) as () -> Unit },
                onProBannerClick = remember(this@SettingsScreen) { SubscriptionNavAction(this@SettingsScreen, 0) as () -> Unit }
            )
            // While the flag is false, SharePlatformContent is left out of composition entirely.
            if (showSharePlatforms.value) {
                SharePlatformContent(
                    sharePlatforms = sharePlatforms,
                    onClickSharePlatform = remember(this@SettingsScreen) {
                        // Receives the screen so it can reach the activity, and the flag so it can
                        // close the sheet after sharing.
                        ShareLinkAction(this@SettingsScreen, showSharePlatforms)
                    },
                    onCancel = remember { GuideDismissAction(showSharePlatforms, 1) as () -> Unit }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume; the holder drops the call if an earlier fetch is still in
        // flight.
        settingsHolder.refreshCreditBalance()
    }

    /**
     * Starts ACTION_VIEW for the URL with the package set, so only that app can handle it; a
     * launch that throws returns false instead.
     */
    fun openInPackage(packageName: String, url: String): Boolean {
        val context = requireContext()
        // requireContext runs before the try, so a failure to obtain the context propagates
        // instead of becoming false.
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

    /**
     * The companion object is itself the destination with path "settings"; ROUTE refers to that
     * same object.
     */
    companion object : SettingsRoute("settings") {
        val ROUTE = this
    }

    /**
     * Open so the companion object can extend it; the type argument ties the path to
     * SettingsScreen.
     */
    open class SettingsRoute(path: String) : ScreenDestination<SettingsScreen>(path)
}
