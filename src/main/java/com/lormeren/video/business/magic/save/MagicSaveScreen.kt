/*
 * Hosts the screen where the user saves AI-generated magic images, and gates saving behind a
 * subscription or a share-to-export unlock. It combines two state holders: MagicSaveStateHolder
 * supplies the images, the selection and the AI generation state, and SubscriptionStateHolder
 * supplies the unlock flags and dialog visibility. The composable reads these flows and routes
 * button clicks either to a save or to the unlock dialogs and the member page. Lifecycle callbacks
 * finish the flow: onResume saves after a successful share, and a new successful generation clears
 * the earlier share unlock. MagicSaveRoute declares the two navigation arguments that the lazy
 * fields read back.
 */
package com.lormeren.video.business.magic.save

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.basic.stateHolder
import com.lormeren.video.business.subscription.MtsubEntry
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.SharePlatformContent
import com.lormeren.video.dialog.ShowConfirmDialog
import com.lormeren.video.dialog.ShowPlainConfirmDialog
import com.lormeren.video.dialog.ShowTrackedConfirmDialog
import com.lormeren.video.dialog.showConfirmDialog
import com.lormeren.video.business.magic.dialog.MagicAiLoadingDialogView
import com.nordadex.androidx.core.extension.getStringOrNull
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MagicSaveScreen : BasicScreen() {

    /**
     * The companion object is itself the route destination, so the screen's path is declared once
     * and the companion can be passed wherever a route is expected.
     */
    companion object MagicSaveScreenCompanion : MagicSaveRoute("magic_save") {
        /**
         * Exposes the companion as a static field so Java callers can read the route without going
         * through the companion.
         */
        @JvmField
        val ROUTE = this

        /** The screen's subscription state, for the handlers built around the screen. */
        @JvmStatic
        fun subscriptionStateOf(screen: MagicSaveScreen): SubscriptionStateHolder = screen.subscriptionStateHolder
    }

    /**
     * Both holders are obtained through the stateHolder() delegate, and the composable and the
     * lifecycle callbacks below all read these same instances.
     */
    internal val stateHolder: MagicSaveStateHolder by stateHolder()

    internal val subscriptionStateHolder: SubscriptionStateHolder by stateHolder()

    /** The state holder, for the Java handlers built around the screen. */
    fun getStateHolder(): MagicSaveStateHolder = stateHolder

    /**
     * Reads the source from the arguments and falls back to MAGIC_COMMUNITY when the argument is
     * absent. valueOf needs the exact enum name, so a value in any other case throws here.
     */
    internal val subAnalyticsSource: SubAnalyticsSource by lazy {
        requireArguments().getStringOrNull("analyticsSubSource")
            ?.let { SubAnalyticsSource.valueOf(it) }
            ?: SubAnalyticsSource.MAGIC_COMMUNITY
    }

    /**
     * Becomes an empty string when the argument is missing, and that empty name is still passed to
     * save.
     */
    internal val saveName: String by lazy {
        requireArguments().getStringOrNull("analyticsKeyEditFuncValue").orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Starts result collection in onCreate rather than with the view, so it runs once per
        // screen instance and not once per view recreation.
        stateHolder.collectResult()
    }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            // Each flow is collected as Compose state, so a change in any of them recomposes the
            // whole content block.
            val isSubscriber by subscriptionStateHolder.isSubscriber.collectAsState()
            val imageStateList by stateHolder.imageStateList.collectAsState()
            val selectedIndex by stateHolder.selectedIndex.collectAsState()
            val isShareToExportDialogShowed by subscriptionStateHolder.isShareToExportDialogShowed.collectAsState()
            val shareToExportResult by subscriptionStateHolder.shareToExportResult.collectAsState()
            val shareToExportDialogVisible by subscriptionStateHolder.shareToExportDialogVisible.collectAsState()
            val recommendDialogVisible by subscriptionStateHolder.recommendDialogVisible.collectAsState()
            // Saving stays locked until the user subscribes or shares to export
            val isLocked = !isSubscriber && !shareToExportResult
            MagicSaveScreenContent(
                onBackButtonClick = NavigateBackAction(this@MagicSaveScreen),
                onHomeButtonClick = MagicSaveCancelAction(this@MagicSaveScreen, 0) as () -> Unit,
                onSaveButtonClick = {
                    if (!isLocked) {
                        stateHolder.save(saveName) {
                            Toast.makeText(requireContext(), R.string.save_finished, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // Stores the current selection before any unlock dialog opens, so the
                        // image the user chose is kept while they subscribe or share.
                        stateHolder.updateSelectedIndex(selectedIndex)
                        // On the first locked tap the share-to-export dialog opens. Once it has
                        // already been shown, later taps go straight to the member page.
                        if (!isShareToExportDialogShowed) {
                            subscriptionStateHolder.setShareToExportDialogVisibility(true)
                        } else {
                            activity?.let { MtsubEntry.showMemberPage(it, navController, materialId = "n_a") }
                        }
                    }
                },
                onTryAgainButtonClick = NavigateBackAction(this@MagicSaveScreen),
                onUnlockClick = {
                    if (isShareToExportDialogShowed.not()) {
                        // Records the subscription page impression only while the share-to-export
                        // dialog has not been shown yet, so repeated unlock taps after that are
                        // not tracked again.
                        subscriptionStateHolder.trackSubPageImpression(source = subAnalyticsSource.analyticsName)
                    }
                    subscriptionStateHolder.setShareToExportDialogVisibility(true)
                },
                dataList = imageStateList,
                analyticsSource = subAnalyticsSource,
                selectedIndex = selectedIndex,
                onItemClick = ItemClickHandler(this@MagicSaveScreen)::invoke,
                isFree = isLocked
            )

            // remember keeps a single derived StateFlow across recompositions. Without it, every
            // recomposition would call stateIn again and start a new collection in the view's
            // lifecycle scope.
            val isAiDialogVisible by remember {
                stateHolder.aiGenerateState.map {
                    // Any state other than IDLE and SUCCESS counts as loading, so FAILURE also
                    // keeps the loading dialog up beneath the failure dialog.
                    it != MagicSaveStateHolder.AiGenerateState.IDLE && it != MagicSaveStateHolder.AiGenerateState.SUCCESS
                }.stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.WhileSubscribed(), false)
            }.collectAsState()
            if (isAiDialogVisible) {
                MagicAiLoadingDialogView(NavigateBackAction(this@MagicSaveScreen))
            }
            val isAiDialogFail by remember {
                stateHolder.aiGenerateState.map {
                    it == MagicSaveStateHolder.AiGenerateState.FAILURE
                }.stateIn(viewLifecycleOwner.lifecycleScope, SharingStarted.WhileSubscribed(), false)
            }.collectAsState()
            // The failure dialog appears only while the state is FAILURE. Retry and cancel are
            // passed to the state holder, which moves the state away from FAILURE and so hides the
            // dialog.
            if (isAiDialogFail) {
                showConfirmDialog(
                    R.string.ai_generate_failed_title,
                    R.string.ai_generate_failed_message,
                    R.string.ai_generate_retry,
                    R.string.cancel,
                    onPositive = {
                        stateHolder.retry()
                    },
                    onNegative = {
                        stateHolder.cancelAiLoading()
                    },
                    style = AlertDialogStyle.VERTICAL,
                )
            }
            if (shareToExportDialogVisible) {
                // The dialog shown depends on isShareToExport(). Confirming either swaps it for the
                // platform list or starts the unlock, and cancelling closes it in both branches.
                if (stateHolder.isShareToExport) {
                    ShowPlainConfirmDialog(
                        onPositive = MagicSaveDialogAction(this@MagicSaveScreen, 0)::invoke,
                        onNegative = DialogHideOrFeedback(this@MagicSaveScreen, 0)::invoke,
                    )
                } else {
                    ShowTrackedConfirmDialog(
                        onPositive = {
                            activity?.let { MtsubEntry.showMemberPage(it, navController) }
                        },
                        onNegative = DialogHideOrFeedback(this@MagicSaveScreen, 0)::invoke,
                    )
                }
            }

            // The platform list reads sharePlatforms at composition time, and cancelling only
            // hides the list without changing any unlock state.
            if (recommendDialogVisible) {
                val platforms = subscriptionStateHolder.sharePlatforms
                SharePlatformContent(
                    sharePlatforms = platforms,
                    onClickSharePlatform = {
                        SharePlatformHandler(this@MagicSaveScreen)(it)
                    },
                    onCancel = {
                        subscriptionStateHolder.setRecommendDialogVisibility(false)
                    }
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            // Reads the current share result once instead of collecting it. A true value here
            // means the user came back after sharing, so the recommend list is closed.
            if (subscriptionStateHolder.shareToExportResult.first()) {
                subscriptionStateHolder.setRecommendDialogVisibility(false)
                // The automatic save happens only in share-to-export mode. In the other mode,
                // returning with a true result just hides the list.
                if (stateHolder.isShareToExport) {
                    stateHolder.save(saveName) {
                        Toast.makeText(
                            requireContext(),
                            R.string.save_finished,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collects for the lifetime of the view on the main dispatcher. Each SUCCESS clears the
        // share result, so a freshly generated image has to be unlocked again unless the user
        // subscribes.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            stateHolder.aiGenerateState.collect {
                if (it == MagicSaveStateHolder.AiGenerateState.SUCCESS) {
                    subscriptionStateHolder.resetShareToExportResult()
                }
            }
        }
    }

    open class MagicSaveRoute(
        path: String
    ) : ScreenDestination<MagicSaveScreen>(path) {

        override fun NavArgumentsBuilder.configure() {
            // The source argument is nullable, and the false passed after the type object marks it
            // as not required.
            addArgument("analyticsSubSource", object : NavTypeBase<SubAnalyticsSource?>(true) {
                override fun get(bundle: Bundle, key: String): SubAnalyticsSource? {
                    val value = bundle.getStringOrNull(key) ?: return null
                    // Matches the stored name without regard to case. If no constant matches,
                    // first throws NoSuchElementException instead of returning null.
                    return SubAnalyticsSource::class.java.enumConstants!!.first {
                        it.name.equals(value, ignoreCase = true)
                    }
                }

                override fun put(bundle: Bundle, key: String, value: SubAnalyticsSource?) {
                    // Stores the enum name, or null when there is no source, which get reads back
                    // as null.
                    bundle.putString(key, value?.name)
                }

                // Used when the value arrives as decoded text, for example from a route string. An
                // unmatched name fails with an IllegalArgumentException that names the value and
                // the enum type.
                override fun parseDecodedValue(value: String): SubAnalyticsSource {
                    return SubAnalyticsSource::class.java.enumConstants!!.firstOrNull {
                        it.name.equals(value, ignoreCase = true)
                    } ?: throw IllegalArgumentException(
                        "Enum value $value not found for type ${SubAnalyticsSource::class.java.name}."
                    )
                }
            }, false)
            // The save name argument is a plain string and is also declared not required, which
            // matches the empty-string fallback in saveName.
            addArgument("analyticsKeyEditFuncValue", NavTypeBase.stringType, false)
        }
    }

}
