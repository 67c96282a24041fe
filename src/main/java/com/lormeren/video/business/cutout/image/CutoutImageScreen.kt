/*
 * Hosts the image cutout editor: it reads two optional string navigation arguments, resolves a
 * cutout state holder (built with the repository) and a subscription state holder from this
 * screen's ViewModelStore, and renders composable content bound to their flows. onCreate passes
 * the arguments to the cutout holder and keeps a back-press callback enabled only while there is
 * an unsaved-edit dialog, running segmentation or a modification. Export goes straight to the
 * cutout holder for subscribers or once sharing has been done or offered. Otherwise a
 * share-to-export dialog leads to a recommend dialog, and onResume exports when a share result
 * comes back true.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("UNCHECKED_CAST")

package com.lormeren.video.business.cutout.image

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.data.repository.CutoutImageRepository
import app.ui.compose.ConfirmDialog
import com.lormeren.video.dialog.SharePlatformDialog
import com.lormeren.video.dialog.ShowTrackedConfirmDialog
import com.lormeren.video.dialog.WatermarkDialog
import com.google.firebase.crashlytics.internal.common.g_2
import com.nordadex.androidx.core.extension.repeatOnCreated as launchRepeatOnLifecycle
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.pixcontainer.PECanvasContainer
import helper.ShowConfirmDialog
import app.navigation.args.NavArgumentsBuilder
import app.navigation.args.NavTypeBase
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class CutoutImageScreen : BasicScreen() {
    /**
     * The companion is itself the route for path "f_cutout", and ROUTE exposes that same object as
     * a static field for Java callers.
     */
    companion object : CutoutRoute("f_cutout") {
        @JvmField
        val ROUTE = this
    }

    /**
     * Declares the feature_id and dayu_from string arguments that featureId and dayuFrom read back
     * from the arguments bundle.
     */
    open class CutoutRoute(path: String) : ScreenDestination<CutoutImageScreen>(path) {
        override fun NavArgumentsBuilder.configure() {
            addArgument("feature_id", NavTypeBase.stringType, true)
            addArgument("dayu_from", NavTypeBase.stringType, true)
        }
    }

    // 定义 CutoutImageRepository 实例
    internal val cutoutImageRepository: CutoutImageRepository =
        g_2.b(this).get(CutoutImageRepository::class, null, null) as CutoutImageRepository
    /**
     * Must be assigned before its first read, since reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    lateinit var peCanvasContainer: PECanvasContainer

    /**
     * Null when the fragment has no arguments bundle or the key is absent; being lazy, the bundle
     * is read only on first access.
     */
    private val featureId: String? by lazy {
        arguments?.getString("feature_id")
    }

    private val dayuFrom: String? by lazy {
        arguments?.getString("dayu_from")
    }

    // 状态管理器
    val stateHolder: CutoutImageStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        // Scoped to this screen's ViewModelStore and built with the screen's cutout repository as
        // its parameter. NONE is used because access happens only on the main thread.
        val owner: ViewModelStoreOwner = this
        resolveViewModel(
            CutoutImageStateHolder::class,
            owner.viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            g_2.b(this),
            { parametersOf(cutoutImageRepository) }
        )
    }
    /**
     * Resolved from the same ViewModelStore as stateHolder but with no construction parameters, on
     * first access.
     */
    val subscriptionStateHolder: SubscriptionStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        val owner: ViewModelStoreOwner = this
        resolveViewModel(
            SubscriptionStateHolder::class,
            owner.viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            g_2.b(this),
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied into the state holder here so they are set before the composable content or the
        // back-press callback reads them.
        stateHolder.dayuFeatureId = featureId
        stateHolder.dayuFrom = dayuFrom

        // The callback registration and the flow collection both run inside this lifecycle-bound
        // coroutine block.
        launchRepeatOnLifecycle {
            // Starts disabled and is switched on by the combine below. While it is enabled, a
            // press with the unsaved-edit dialog open closes it, and a press with modifications
            // opens it. Any other press is consumed with no effect.
            val backPressedCallback = registerOnBackPressedCallback(false) {
                when {
                    // Checked first so a second back press dismisses the dialog instead of
                    // reopening it.
                    stateHolder.isUnsavedEditShowing.value -> {
                        stateHolder.isUnsavedEditShowing.value = false
                    }

                    stateHolder.hasBeenModified() -> {
                        stateHolder.isUnsavedEditShowing.value = true
                    }

                    else -> Unit
                }
            }

            // 监听状态的变化
            combine(
                stateHolder.isUnsavedEditShowing,
                stateHolder.peSegmentStateHolder.processingState
            ) { isUnsavedEditShowing: Boolean, segmentState: Boolean ->
                // 返回 true 或 false
                isUnsavedEditShowing || segmentState || stateHolder.hasBeenModified()
            }.collect { isEnabled ->
                backPressedCallback.isEnabled = isEnabled
            }
        }
    }

    /**
     * Each collectAsState recomposes the content when its flow changes. The arguments to
     * CutoutImageContent are positional, so their order must match its parameter list.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val isSubscriber by subscriptionStateHolder.isSubscriber.collectAsState()
        val isShareToExportDialogShowed by subscriptionStateHolder.isShareToExportDialogShowed.collectAsState()
        val shareToExportResult by subscriptionStateHolder.shareToExportResult.collectAsState()
        val shareToExportDialogVisible by subscriptionStateHolder.shareToExportDialogVisible
            .collectAsState()
        val recommendDialogVisible by subscriptionStateHolder.recommendDialogVisible
            .collectAsState()
        val segmentFrom by stateHolder.peSegmentStateHolder.isSegmented.collectAsState()
        val segmentTo by stateHolder.peSegmentStateHolder.isSegmentEnabled.collectAsState()
        val leftProgress by stateHolder.leftProgress.collectAsState()
        val rightProgress by stateHolder.rightProgress.collectAsState()
        val showProTipsBanner by stateHolder.showProTipsBanner.collectAsState()
        val showCutoutHelper by stateHolder.showCutoutHelper.collectAsState()
        val isRedoEnable by stateHolder.canRedo.collectAsState()
        val isUndoEnable by stateHolder.canUndo.collectAsState()
        val isNetProcessing by stateHolder.peSegmentStateHolder.processingState.collectAsState()
        val isSubmissionProcessing by stateHolder.isSaving.collectAsState()
        val isUnsavedEditShowing by stateHolder.isUnsavedEditShowing.collectAsState()
        CutoutImageContent(
            { CutoutImageVideoViewContent(this@CutoutImageScreen).invoke(currentComposer, 0) },
            ProgressUpdater(this@CutoutImageScreen) as (Int, Float) -> Unit,
            { stateHolder.selectTool(it) },
            { stateHolder.selectBrushMode(it) },
            { requireActivity().onBackPressedDispatcher.onBackPressed() },
            {
                // A subscriber exports directly, and so does a non-subscriber whose share result
                // is true or whose share dialog was already shown. For example, isSubscriber
                // false, shareToExportResult false and isShareToExportDialogShowed false opens the
                // share-to-export dialog instead.
                if (isSubscriber || shareToExportResult || isShareToExportDialogShowed) {
                    stateHolder.exportPicture(this@CutoutImageScreen)
                } else {
                    subscriptionStateHolder.setShareToExportDialogVisibility(true)
                }
            },
            CutoutPageHandler(this@CutoutImageScreen, 0),
            CutoutBoolUpdater(this@CutoutImageScreen, 0) as (Boolean) -> Unit,
            segmentTo,
            segmentFrom,
            leftProgress,
            rightProgress,
            isSubscriber,
            showProTipsBanner,
            { HintClickAction(this@CutoutImageScreen, 0).invoke() },
            { stateHolder.setShowCutoutHelper(true) },
            { stateHolder.redo() },
            { stateHolder.undo() },
            isRedoEnable,
            isUndoEnable
        )
        if (isNetProcessing || isSubmissionProcessing) {
            // Shown as a blocking overlay while either network segmentation or saving is in
            // progress.
            WatermarkDialog(false)
        }
        if (isUnsavedEditShowing) {
            // Confirming only hides the dialog and leaves the screen open.
            ConfirmDialog(
                onConfirm = {
                    stateHolder.isUnsavedEditShowing.value = false
                },
            )
        }
        if (shareToExportDialogVisible) {
            // Cancelling just hides this dialog, while confirming swaps it for the recommend
            // dialog.
            ShowTrackedConfirmDialog(
                onNegative = {
                    subscriptionStateHolder.setShareToExportDialogVisibility(false)
                },
                onPositive = {
                    subscriptionStateHolder.setShareToExportDialogVisibility(false)
                    subscriptionStateHolder.setRecommendDialogVisibility(true)
                },
            )
        }
        if (recommendDialogVisible) {
            // Picking a platform asks the subscription holder to share through the current
            // activity. Dismissing only hides the dialog.
            SharePlatformDialog(
                sharePlatforms = subscriptionStateHolder.sharePlatforms,
                onPlatformClick = { platform ->
                    subscriptionStateHolder.shareRecommendTo(requireActivity(), platform)
                },
                onDismiss = {
                    subscriptionStateHolder.setRecommendDialogVisibility(false)
                },
            )
        }

        if (showCutoutHelper) {
            // The first lambda hides the helper without confirming, and the second records the
            // confirmation through the state holder.
            ShowConfirmDialog(
                { stateHolder.setShowCutoutHelper(false) },
                { stateHolder.confirmCutoutHelper() }
            ) {
                CutoutHelperContent(this@CutoutImageScreen)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // first() takes the current share result once rather than collecting, so this check runs
        // one time per resume.
        lifecycleScope.launch {
            if (subscriptionStateHolder.shareToExportResult.first()) {
                // Reset before exporting so a later resume does not export the same picture again.
                subscriptionStateHolder.resetShareToExportResult()
                // The recommend dialog is closed because the share it offered has already produced
                // a result.
                subscriptionStateHolder.setRecommendDialogVisibility(false)
                stateHolder.exportPicture(this@CutoutImageScreen)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 监听保存结果
        stateHolder.exportedEvent.observe(viewLifecycleOwner) {
            // Observation is bound to viewLifecycleOwner, so results stop being delivered when the
            // view is destroyed. Each exported event is passed to a new CutoutExportHandler for
            // this screen.
            CutoutExportHandler(this).invoke(it)
        }
    }
}
