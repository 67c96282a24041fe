/*
 * Runs a photo or video makeup editor. It collects flows from MakeupStateHolder and
 * SubscriptionStateHolder and passes their values and callbacks into MakeupScreenView. On top of
 * that view it draws progress, unsaved-change, share and compare layers, depending on those
 * states. The render surface is a FrameLayout created inside AndroidView and handed to
 * stateHolder.initMediaKit. Fragment lifecycle events are forwarded to the
 * FragmentLifecycleHandler captured in registerCallbacks. A save interrupted by onPause is
 * cancelled, remembered in exportPending and restarted on the next onResume.
 */
package com.lormeren.video.business.makeup

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.devil.DevilResultHandler
import com.lormeren.video.business.enhance.video.AiRepairDownloadAction
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.dialog.CancelableProgress
import com.lormeren.video.dialog.ConfirmDialog as ConfirmDialogShow
import com.lormeren.video.dialog.SharePlatformDialog
import com.lormeren.video.dialog.ShareToExportDialog
import com.lormeren.video.dialog.WatermarkDialog as WatermarkDialogShow
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import media.listeners.CompositeMediaListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class MakeupScreen : BasicScreen(), CompositeMediaListener {

    /**
     * The companion itself is the destination, built from MakeupRoute with the path "t_makeup";
     * ROUTE is only another name for that same object.
     */
    companion object : MakeupRoute("t_makeup") {
        val ROUTE = this
    }

    /**
     * Declared open so the companion object can extend it; the type argument ties the destination
     * to MakeupScreen.
     */
    open class MakeupRoute(path: String) : ScreenDestination<MakeupScreen>(path)

    // region state holder
    val stateHolder: MakeupStateHolder by viewModel()
    val subscriptionHolder: SubscriptionStateHolder by viewModel()
    // endregion

    //region screen life cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * Back is intercepted while the holder reports unsaved changes: it opens the confirm
         * dialog instead of leaving, otherwise it navigates up directly.
         */
        repeatOnCreated {
            registerOnBackPressedCallback(false) {
                if (stateHolder.modified) {
                    stateHolder.setShowUnSaveDialog(true)
                } else {
                    navController.navigateUp()
                }
            }.apply {
                // isEnabled is computed once, when the callback is registered, from the dialog
                // flag at that moment; later changes to showUnSaveDialog do not update it here.
                isEnabled = !stateHolder.showUnSaveDialog.value
            }
        }
    }

    //endregion screen life cycle

    //region mtmv
    private var exportPending: Boolean = false
    private var renderer: FragmentLifecycleHandler? = null

    override fun registerCallbacks(renderer: LifecycleCallbacks<*>?) {
        // The safe cast leaves renderer null for any other LifecycleCallbacks type, which turns
        // every later lifecycle forwarding in this screen into a no-op.
        this.renderer = renderer as? FragmentLifecycleHandler
    }

    /**
     * showProgressState, isSubscriberState and isShareShowed are kept as State objects instead of
     * delegated values because ExportClickAction receives them and can read their current value
     * after this composition.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val isSubscriberState = subscriptionHolder.isSubscriber.collectAsState()
        val isSubscriber by isSubscriberState
        val isShareShowed = subscriptionHolder.isShareToExportDialogShowed.collectAsState()
        val shareToExportDialogShow by subscriptionHolder.shareToExportDialogVisible.collectAsState()
        val recommendDialogShow by subscriptionHolder.recommendDialogVisible.collectAsState()

        val videoCurrPos by stateHolder.videoCurrPos.collectAsState()
        val videoDuration by stateHolder.videoDuration.collectAsState()
        val isPlaying by stateHolder.isPlaying.collectAsState()
        val tipsShow by stateHolder.showTips.collectAsState()
        val showProgressState = stateHolder.showSaveLoading.collectAsState()
        val showProgress by showProgressState
        val exportProgress by stateHolder.saveProgress.collectAsState()

        val currentSelectProgress by stateHolder.currentSelectProgress.collectAsState()
        val currentProgressRange by stateHolder.currentProgressRange.collectAsState()
        val currentSelectEntity by stateHolder.currentSelectedEntity.collectAsState()
        val showUnSaveDialog by stateHolder.showUnSaveDialog.collectAsState()
        val makeupData by stateHolder.makeupData.collectAsState()

        var showCompare by remember { mutableStateOf(false) }

        val showProTipsBanner = stateHolder.showProTipsBanner.collectAsState()
        val mediaItem = stateHolder.selectMedia.collectAsState()
        val showMediaImageCover = stateHolder.showMediaImageCover.collectAsState()

        val uri = mediaItem.value?.uri
        val isVideo = mediaItem.value is MediaItem.VideoItem

        val showMediaImageCover1 = showMediaImageCover.value

        MakeupScreenView(
            uri,
            if (isVideo) ToolBarType.BOTH else ToolBarType.TOOL,
            showMediaImageCover1,
            isSubscriber,
            showProTipsBanner.value,
            videoCurrPos,
            videoDuration,
            tipsShow,
            {
                stateHolder.play()
            },
            ExportClickAction(this, showProgressState, isSubscriberState, isShareShowed),
            isPlaying,
            {
                stateHolder.pause()
            },
            {
                // The seek value arrives untyped; it is cast to Int and widened to Long, so
                // anything other than an Int throws ClassCastException.
                stateHolder.seekTo((it as Int).toLong())
            },
            {
                // Nothing to do.
            },
            {
                showCompare = it
                // Turning compare on also pauses playback; turning it off only leaves compare
                // mode, so playback stays paused until play is triggered again.
                if (showCompare) {
                    stateHolder.compare(true)
                    stateHolder.pause()
                } else {
                    stateHolder.compare(false)
                }
            },
            currentSelectEntity.mId,
            currentSelectProgress,
            currentProgressRange,
            {
                stateHolder.onItemViewed(it as MakeUpEntity)
            },
            {
                stateHolder.clickItem((it as MakeUpEntity).mId)
            },
            {
                stateHolder.setCurrentSelectProgress(it as Int)
            },
            makeupData.entities,
            AiRepairDownloadAction(this, 1) as () -> Unit
        ) { renderBgColorStr ->
            // Hosts the media kit's render view
            AndroidView(
                factory = { context ->
                    FrameLayout(context).also { frameLayout ->
                        lifecycleScope.launch {
                            // The factory runs when the AndroidView is created; the launch is tied
                            // to lifecycleScope, so a pending init is cancelled if the screen's
                            // lifecycle is destroyed.
                            stateHolder.initMediaKit(this@MakeupScreen, frameLayout, renderBgColorStr)
                        }
                    }
                }
            )
        }

        if (showProgress) {
            // Video saves show CancelableProgress driven by saveProgress, and cancelling calls
            // cancelSave; photo saves show WatermarkDialogShow(false) with no progress value.
            if (isVideo) {
                val progress = exportProgress.toFloat()
                CancelableProgress(
                    progress,
                ) {
                    stateHolder.cancelSave()
                }
            } else {
                WatermarkDialogShow(false)
            }
        }

        if (showUnSaveDialog) {
            // The dialog is hidden for either answer; navigation up happens only when the callback
            // receives true.
            ConfirmDialogShow {
                stateHolder.setShowUnSaveDialog(false)
                if (it) navController.navigateUp()
            }
        }

        if (shareToExportDialogShow) {
            // Share closes this dialog and opens the platform dialog, so the two never show
            // together from this path.
            ShareToExportDialog(
                onCancelClick = {
                    subscriptionHolder.setShareToExportDialogVisibility(false)
                },
                onShareClick = {
                    subscriptionHolder.setShareToExportDialogVisibility(false)
                    subscriptionHolder.setRecommendDialogVisibility(true)
                })
        }

        if (recommendDialogShow) {
            SharePlatformDialog(
                sharePlatforms =subscriptionHolder.sharePlatforms,
                onPlatformClick =ShareOrGidHandler(this@MakeupScreen, 0),
                onDismiss ={
                    subscriptionHolder.setRecommendDialogVisibility(false)
                })
        }

        if (showCompare) {
            // Swallows touches while the original is shown
            Box(modifier = Modifier
                .fillMaxWidth(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null // 禁用波纹（如无需要）
                ) {})
        }
    }

    override fun onResume() {
        // The handler is attached and resumed before super.onResume; requireActivity throws if no
        // activity is attached, so the forwarding only happens with a live activity.
        renderer?.run {
            // Fails early if the screen is no longer attached to an activity
            this@MakeupScreen.requireActivity()
            onFragmentAttached(this@MakeupScreen)
            onFragmentResumed(this@MakeupScreen)
        }

        super.onResume()

        // Restarts the save that onPause cancelled, with false as the second argument, unless a
        // save is already running again.
        if (exportPending && !stateHolder.isSaving()) {
            stateHolder.export(this, false)
        }

        lifecycleScope.launch {
            // Waits for the first value of the share result; a new coroutine is launched on every
            // resume. Only true resets the result, hides the platform dialog and starts a normal
            // export.
            val isShareSuccess = subscriptionHolder.shareToExportResult.first()
            if (isShareSuccess) {
                subscriptionHolder.resetShareToExportResult()
                subscriptionHolder.setRecommendDialogVisibility(false)
                stateHolder.export(this@MakeupScreen)
            }
        }

        // Cleared synchronously, so a cancelled save is retried on at most one resume; the
        // coroutine above does not read this flag.
        exportPending = false
    }

    override fun onPause() {
        // The pause is forwarded only when no save is running, and this check happens before the
        // save is cancelled below. For example, if a save is running, the handler is not paused,
        // then the save is cancelled and exportPending becomes true.
        renderer?.takeIf { !stateHolder.isSaving() }?.onFragmentPaused(this)
        super.onPause()

        stateHolder.pause()
        if (stateHolder.isSaving()) {
            stateHolder.cancelSave()
            exportPending = true
        }

        // When the fragment is being removed, any pending retry is dropped and the holder is
        // destroyed, so nothing restarts later.
        if (isRemoving) {
            exportPending = false
            stateHolder.destroy()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Forwards destruction and then drops the reference, so a later lifecycle call cannot
        // reach the old handler.
        renderer?.onFragmentDestroyed(this)
        this.renderer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so it stops receiving exportedEvent when
        // the view is destroyed, even if the fragment lives on.
        stateHolder.exportedEvent.observe(viewLifecycleOwner, FunctionObserver(DevilResultHandler(this, 1)))
    }

    private fun onProjectExported(exported: Boolean) {
    }

    //endregion mtmv
}
