/*
 * Hosts the video watermark-removal screen as a fragment whose Compose UI is rebuilt from flows in
 * its state holder, with trim and subscription holders alongside. The UI shows the main player
 * view, then layers the trim panel, two loading dialogs, a tip dialog and an exit-confirm dialog
 * on top, each gated by its own state. Lifecycle callbacks are forwarded to an optional renderer
 * handler, and pause and resume drive the holder's playback and saving. Once the view exists, a
 * StateCollector reacts to the cloud task state, and two LiveData events are observed on the view
 * lifecycle.
 */
package com.lormeren.video.business.rmwatermark.video

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.autoretouch.TaggedNavigationAction
import com.lormeren.video.business.subscription.SubscriptionStateHolder
import com.lormeren.video.business.trim.VideoTrimForBusiness as VideoTrimPanel
import com.lormeren.video.business.trim.VideoTrimStateHolder
import com.lormeren.video.business.editor.tab.body.ProgressHandler
import com.lormeren.video.business.eraser.EraserMediaPauseAction
import com.lormeren.video.business.editor.tab.enhance.EnhancePageStateLambda
import com.lormeren.video.business.editor.tab.enhance.EnhancePlaybackLambda
import com.lormeren.video.business.editor.tab.enhance.EnhanceSelectionLambda
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.composable.PanelBottomPadding
import com.lormeren.video.dialog.AlertTipDialog
import com.lormeren.video.dialog.ExitConfirmDialog
import com.lormeren.video.dialog.LoadingDialog
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map
import media.listeners.CompositeMediaListener
import org.koin.androidx.viewmodel.ext.android.viewModel

class VideoRemoveWatermarkScreen:BasicScreen(),CompositeMediaListener {
    /**
     * The companion doubles as the navigation destination for this screen under the route key
     * "f_remove_watermark".
     */
    companion object : ScreenDestination<VideoRemoveWatermarkScreen>("f_remove_watermark")

    /**
     * Left public because StateCollector drives the screen through this holder.
     */
    val stateHolder:VideoRemoveWatermarkStateHolder by viewModel()

    private val subscriptionStateHolder by viewModel<SubscriptionStateHolder>()
    private val trimStateHolder by viewModel<VideoTrimStateHolder>()

    private var renderer: FragmentLifecycleHandler? = null

    /**
     * The safe cast stores null for any other callback type, and every later use goes through a
     * null check, so forwarding then does nothing.
     */
    override fun registerCallbacks(renderer: LifecycleCallbacks<*>?) {
        this.renderer = renderer as? FragmentLifecycleHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repeatOnCreated {
            // The callback is enabled only if the unsaved-changes dialog is hidden when this line
            // runs; the flag is read once here, not observed.
            registerOnBackPressedCallback(false) { stateHolder.handleBackPress() }.isEnabled = !stateHolder.showUnSaveDialog.value
        }
    }

    /**
     * Declared inside the screen so it can use navController. Both the system back callback and
     * the in-screen back action route here. With the trim panel open, back pops the back stack;
     * otherwise it asks for confirmation by showing the unsaved-changes dialog.
     */
    internal fun VideoRemoveWatermarkStateHolder.handleBackPress() {
        if (isVideoTrimShowing.value) {
            navController.popBackStack()
        } else {
            setShowUnSaveDialog(true)
        }
    }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            // Each collectAsState subscribes the composition to one flow, so a new value
            // recomposes this block.
            val showEnhanceVip by subscriptionStateHolder.subDialogVisible.collectAsState()
            val isSubscriber by subscriptionStateHolder.isSubscriber.collectAsState()
            val selectedState by stateHolder.selectedState.collectAsState()
            val videoCurrPos by stateHolder.videoCurrPos.collectAsState()
            val videoDuration by stateHolder.videoDuration.collectAsState()
            val isPlaying by stateHolder.isPlaying.collectAsState()
            val showUnSaveDialog by stateHolder.showUnSaveDialog.collectAsState()
            val isVideoTrimShowing by stateHolder.isVideoTrimShowing.collectAsState()
            val trimStartTime by stateHolder.trimParams.startPos.collectAsState()
            val trimEndTime by stateHolder.trimParams.endPos.collectAsState()
            val selectMedia by stateHolder.selectMedia.collectAsState()
            val showMediaImageCover by stateHolder.showMediaImageCover.collectAsState()

            // Arguments are positional. The third is true only while the trim panel is hidden, and
            // the callback after seek is an empty lambda.
            VideoRemoveWatermarkScreenView(selectMedia, showMediaImageCover, !isVideoTrimShowing, selectedState, isPlaying, videoCurrPos, videoDuration, EraserMediaPauseAction(this@VideoRemoveWatermarkScreen, 1) as () -> Unit, {
                stateHolder.seekTo(it)
            }, {}, EnhanceSelectionLambda(this@VideoRemoveWatermarkScreen, 1) as (SelectedState) -> Unit, {
                stateHolder.handleBackPress()
            }, EnhancePageStateLambda(this@VideoRemoveWatermarkScreen, 1) as () -> Unit,
                AndroidViewComposable(this@VideoRemoveWatermarkScreen) as @Composable () -> Unit)

            if (isVideoTrimShowing) {
                // Collected inside the branch, so the preview list is subscribed to only while the
                // trim panel is composed.
                val previewList by trimStateHolder.previewList.collectAsState()
                VideoTrimPanel(
                    isLimitedDuration = !isSubscriber,
                    maxDurationSec = (VideoRemoveWatermarkStateHolder.DURATION_LIMIT / 1000L).toInt(),
                    isPlay = isPlaying,
                    position = videoCurrPos,
                    durationMillis = videoDuration,
                    togglePlay = EnhancePlaybackLambda(this@VideoRemoveWatermarkScreen, 2) as () -> Unit,
                    seek = { stateHolder.seekTo(it) },
                    startProgress = trimStartTime,
                    endProgress = trimEndTime,
                    startProgressChanged = { stateHolder.startMoveTrimRange(it) },
                    endProgressChanged = { stateHolder.endMoveTrimRange(it) },
                    progressChanged = { start, end ->
                        stateHolder.moveTrimRange(start, end)
                    },
                    confirm = { stateHolder.confirmTrim(isSubscriber) },
                    updateTrackSize = trimStateHolder::updateTrackSize,
                    previewList = previewList,
                    onClose = { stateHolder.cancelVideoTrim() },
                    progress = 60_000L.toFloat() / videoDuration,
                    onSubscribe = TaggedNavigationAction(this@VideoRemoveWatermarkScreen, 2) as () -> Unit,
                    bottomPadding = PanelBottomPadding,
                )
            }

            val doCloudProgress by stateHolder.doCloudProgress.collectAsState()
            // remember keys the mapped flow on this flow instance, so the mapping is not rebuilt
            // on every recomposition; collectAsState(false) keeps the dialog hidden until a first
            // value arrives.
            val loadingProgressState = stateHolder.loadingProgressState
            // The loading dialog stays up while the cloud task is not idle.
            val showLoading by remember(loadingProgressState) { loadingProgressState.map { it != VideoRemoveWatermarkStateHolder.State.Idle } }
                .collectAsState(false)

            if (showLoading){
                // doCloudProgress is on a 0–100 scale and is turned into a fraction, so 45 becomes
                // 0.45.
                LoadingDialog(
                    progress = doCloudProgress.toFloat() / 100f,
                    messageRes = R.string.editor_stastic_analyse_processing,
                    onCancel = { stateHolder.cancelRmWatermarkLoading() },
                )
            }


            val saveProgress by stateHolder.saveProgress.collectAsState()
            val isVideoTrimming by stateHolder.isVideoTrimming.collectAsState()

            // A separate dialog for trimming. Here saveProgress is passed as it is, with no
            // scaling, and cancelling it ends the trim.
            if (isVideoTrimming) {
                LoadingDialog(
                    progress = saveProgress,
                    messageRes = R.string.remove_watermark_exiting,
                    onCancel = { stateHolder.cancelVideoTrim() },
                )
            }

            // The tip dialog appears only while showTips holds a non-null string resource. The
            // right button clears it, and the no-tip-again action leaves the screen.
            stateHolder.showTips.collectAsState().value?.let {
                AlertTipDialog(errorTipResId = R.string.editor_alert_title,
                    contentResId = it ,
                    rightButtonTextResId = R.string.editor_alert_done,
                    leftButtonTextResId = 2131886327,
                    rightButtonClickListener =
                    {
                       stateHolder.hideTips()
                }, noTipAgain = {
                    navController.popBackStack()
                })
            }

            if (showUnSaveDialog){
                // The dialog's boolean result is written back as the new visibility flag.
                ExitConfirmDialog(rightButtonClickListener = {
                    stateHolder.setShowUnSaveDialog(it)
                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the renderer this fragment is gone and drops the reference so later callbacks do
        // nothing.
        renderer?.onFragmentDestroyed(this)
        renderer = null
    }

    override fun onPause() {
        super.onPause()
        // Playback and saving pause on every pause. The holder is destroyed only when isRemoving
        // is true, that is, when the fragment is being removed rather than just backgrounded.
        stateHolder.pause()
        stateHolder.pauseSaving()
        if (isRemoving) {
            stateHolder.destroy()
        }
    }

    override fun onResume() {
        // The renderer is told about attach and resume before super.onResume runs.
        renderer?.let {
            requireActivity().also { activity ->
                it.onFragmentAttached(this)
                it.onFragmentResumed(this)
            }
        }

        super.onResume()

        // Pairs with pauseSaving in onPause.
        stateHolder.resumeSaving()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // This collector runs in the view's lifecycleScope, so it stops when the view is
        // destroyed and starts again when the view is recreated.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted cloud task state goes to StateCollector, which may change the holder
            // and pop the back stack.
            stateHolder.loadingProgressState.collect(StateCollector(this@VideoRemoveWatermarkScreen))
        }

        // A finished export opens the save screen over this one.
        stateHolder.isForceEnd.observe(viewLifecycleOwner, Observer(ForceEndResetHandler(this) as (Boolean) -> Unit))
        stateHolder.exportedEvent.observe(viewLifecycleOwner, Observer(ProgressHandler(this, 1) as (Boolean) -> Unit))
    }
}
