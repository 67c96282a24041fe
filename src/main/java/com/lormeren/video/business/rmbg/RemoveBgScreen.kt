/*
 * Runs background removal on a picked image or a video and shows the result with progress, retry,
 * export and exit controls. onCreate hooks the quota callback, copies the optional feature and
 * source arguments into RemoveBgStateHolder, logs an entry event, then starts removal by media
 * type. The composable reads flows from RemoveBgStateHolder and SubscriptionStateHolder, and
 * boolean visibility flags choose which dialogs overlay the result. Export is allowed only after a
 * share or after the share prompt has been shown once. onResume also exports whenever a share
 * result is pending.
 */
package com.lormeren.video.business.rmbg

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import app.analytics2.getAnalytics
import com.lormeren.video.business.album.AlbumResultHandler
import com.lormeren.video.business.album.AlbumScreenAction
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.cutout.image.CutoutImageScreen
import com.lormeren.video.business.cutout.image.StartScreenAction
import com.lormeren.video.business.magic.background.MagicBackgroundScreen
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.dialog.SharePlatformContent
import com.lormeren.video.dialog.ShowTrackedConfirmDialog
import com.nordadex.androidx.navigation.fragment.screen.ScreenConfig
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

class RemoveBgScreen : BasicScreen() {

    /**
     * The companion is itself the destination with path "remove_bg", so the route field and the
     * class name both refer to it.
     */
    companion object : RemoveBgRoute("remove_bg") {
        @JvmField val route = this
        @JvmStatic fun subscriptionStateHolderOf(screen: RemoveBgScreen) = screen.subscriptionStateHolder

        /**
         * Chooses the next screen by comparing targetScreenRoute with each supported destination's
         * path string.
         */
        internal fun navigateNext(screen: RemoveBgScreen) {
            // The next screen takes the bitmaps over and this screen leaves the back stack with it: back
            // there returns to where this screen was opened from, not to its finished run, which would
            // move on again.
            screen.stateHolder.needRecycleBitmap = false
            when (screen.targetScreenRoute) {
                MagicBackgroundScreen.key.path -> {
                    screen.navController.openScreenWithCallback(MagicBackgroundScreen.key, NavigationLambda(0) as ScreenConfig.() -> Unit)
                }
                CutoutImageScreen.ROUTE.path -> {
                    screen.navController.openScreenWithCallback(
                        CutoutImageScreen.ROUTE,
                        StartScreenAction(NavigationLambda(0) as (ScreenConfig) -> Unit, screen.featureId, screen.dayuFrom))
                }
                else -> {
                    // A null route also lands here, since null equals neither path.
                    throw IllegalArgumentException("Next screen unsupported: ${screen.targetScreenRoute}")
                }
            }
        }
    }

    /**
     * Read lazily from the arguments on first access; getString is nullable even though
     * RemoveBgRoute declares this argument as required.
     */
    val targetScreenRoute by lazy {
        arguments?.getString("target_screen_route")
    }

    /**
     * Optional argument, so it can be null; it goes into the state holder and the analytics event
     * unchanged.
     */
    val featureId by lazy {
        arguments?.getString("feature_id")
    }

    val dayuFrom by lazy {
        arguments?.getString("dayu_from")
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must not race; here it happens
     * from lifecycle callbacks and composition.
     */
    val stateHolder by lazy(LazyThreadSafetyMode.NONE) { getViewModel<RemoveBgStateHolder>() }

    internal val subscriptionStateHolder by lazy(LazyThreadSafetyMode.NONE) { getViewModel<SubscriptionStateHolder>() }

    /**
     * Compose state, so writing it from the back callback or a dialog recomposes the screen and
     * shows or hides the exit confirmation.
     */
    @JvmField internal val dialogVisible = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back never leaves directly: it only raises the confirmation, and ConfirmDialog pops the
        // stack when confirmed.
        registerOnBackPressedCallback(true) {
            dialogVisible.value = true
        }

        stateHolder.openSubscriptionOnQuotaBlocked = {
            RemoveBgSubscribeAction(this, 0).invoke()
        }

        // Set before the removal request below is issued.
        stateHolder.dayuFeatureId = this.featureId
        stateHolder.dayuFrom = this.dayuFrom

        getAnalytics().logEvent("edit_enter") {
            stringParams["feature_id"] = featureId
            stringParams["dayu_from"] = dayuFrom
        }

        // The same image-or-video branch is repeated for retry in the result screen.
        if (stateHolder.isSelectImage()) {
            stateHolder.requestImageRemoveBg()
        } else {
            stateHolder.requestVideoRemoveBg()
        }
    }

    /**
     * Each flow becomes Compose state; while lastOriginalUri is null no result screen is drawn,
     * but the dialogs below can still appear.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val removeBgProgress by stateHolder.removeBgProgress.collectAsState()
        val lastOriginalUri by stateHolder.lastOriginalUri.collectAsState()
        val lastRemoveBgBitmap by stateHolder.lastRemoveBgBitmap.collectAsState()
        val pageIndex by stateHolder.pageIndexFlow.collectAsState()
        val afterProcessVideoPath by stateHolder.afterProcessVideoPath.collectAsState()
        val isShareToExportDialogShowed by subscriptionStateHolder.isShareToExportDialogShowed.collectAsState()
        val shareToExportResult by subscriptionStateHolder.shareToExportResult.collectAsState()
        val shareToExportDialogVisible by subscriptionStateHolder.shareToExportDialogVisible.collectAsState()
        val recommendDialogVisible by subscriptionStateHolder.recommendDialogVisible.collectAsState()

        lastOriginalUri?.let { uri ->
            RemoveBgResultScreen(
                pageIndex,
                { dialogVisible.value = true },
                // At 100% a picture goes on to the next screen; a video's result is this screen's next page.
                { if (stateHolder.isSelectImage()) navigateNext(this@RemoveBgScreen) else AlbumScreenAction(this@RemoveBgScreen, 1)() },
                {
                    // Retry simply reissues the same request as onCreate.
                    if (stateHolder.isSelectImage()) {
                        stateHolder.requestImageRemoveBg()
                    } else {
                        stateHolder.requestVideoRemoveBg()
                    }
                },
                {
                    // Exporting is unlocked once the user has shared or has already seen the share prompt
                    if (shareToExportResult || isShareToExportDialogShowed) {
                        // Export hands over the screen itself; its completion is seen through
                        // exportedEvent, observed in onViewCreated.
                        stateHolder.export(this@RemoveBgScreen)
                    } else {
                        // Otherwise the share prompt opens instead of exporting.
                        subscriptionStateHolder.setShareToExportDialogVisibility(true)
                    }
                },
                uri,
                removeBgProgress,
                stateHolder.isSelectImage(),
                lastRemoveBgBitmap,
                afterProcessVideoPath,
                { player -> stateHolder.configExoPlayer(player) },
            )
        }

        if (shareToExportDialogVisible) {
            // Accepting swaps the share prompt for the platform list; declining only hides it.
            ShowTrackedConfirmDialog(
                onPositive = {
                    subscriptionStateHolder.setShareToExportDialogVisibility(false)
                    subscriptionStateHolder.setRecommendDialogVisibility(true)
                },
                onNegative = { subscriptionStateHolder.setShareToExportDialogVisibility(false) }
            )
        }

        if (recommendDialogVisible) {
            // Choosing a platform goes to ShareResultHandler; cancel only hides the list.
            SharePlatformContent(
                sharePlatforms = subscriptionStateHolder.sharePlatforms,
                onClickSharePlatform = ShareResultHandler(this@RemoveBgScreen),
                onCancel = {
                    subscriptionStateHolder.setRecommendDialogVisibility(false)
                },
            )
        }

        if (dialogVisible.value) {
            // A false result closes the dialog and keeps the screen.
            ConfirmDialog(onConfirm = { confirmed ->
                dialogVisible.value = false
                if (confirmed) {
                    navController.popBackStack()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // first() reads the current share result once for each resume.
        lifecycleScope.launch {
            if (subscriptionStateHolder.shareToExportResult.first()) {
                // Reset before exporting so that a later resume does not export a second time.
                subscriptionStateHolder.resetShareToExportResult()
                subscriptionStateHolder.setRecommendDialogVisibility(false)
                stateHolder.export(this@RemoveBgScreen)
            }
        }
    }

    /**
     * The third argument marks an argument as nullable, so only target_screen_route is declared as
     * required.
     */
    open class RemoveBgRoute(path: String) : ScreenDestination<RemoveBgScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            addArgument("target_screen_route", NavTypeBase.stringType)
            addArgument("feature_id", NavTypeBase.stringType, true)
            addArgument("dayu_from", NavTypeBase.stringType, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Once export finishes, the save screen opens (then the review prompt) and the event is reset.
        stateHolder.exportedEvent.observe(viewLifecycleOwner, FunctionObserver(AlbumResultHandler(this, 1)))

        // The failure collector pops this screen, so it is bound to the view lifecycle and not to
        // the fragment lifecycle.
        val scope = viewLifecycleOwner.lifecycleScope
        // Collection runs in the view lifecycle scope and ends when the view is destroyed.
        scope.launch { stateHolder.isRemoveBgFailure.collect(RemoveBgFailureCollector(this@RemoveBgScreen)) }
    }
}
