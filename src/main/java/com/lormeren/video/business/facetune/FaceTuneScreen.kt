/*
 * Fragment screen for the facial-reshape editor that renders FaceTuneStateHolder's state flows
 * through a Compose view and forwards its own lifecycle to an external editor. The holder is
 * resolved lazily from this screen's viewModelStore, and every UI state is collected from it on
 * each composition. Back presses either open the unsaved-changes dialog or pop the back stack. A
 * save that is running when the screen pauses is cancelled and flagged, and the flag makes the
 * next onResume start the export again. Removal of the screen drops that flag and destroys the
 * holder.
 */
package com.lormeren.video.business.facetune

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.dialog.CancelableProgress
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.dialog.WatermarkDialog
import com.lormeren.video.business.devil.DevilDispatchHandler
import com.lormeren.video.business.devil.debugenv.DebugEnvCallback
import com.lormeren.video.business.devil.debugenv.DebugEnvLifecycleAction
import com.lormeren.video.business.enhance.video.AiRepairActionHandler
import com.lormeren.video.business.enhance.video.AiRepairStateReader
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import androidx.compose.runtime.currentComposer
import media.listeners.CompositeMediaListener

class FaceTuneScreen : BasicScreen(), CompositeMediaListener {

    /**
     * The companion object is itself the destination with path "f_facial_reshape", and destination
     * simply points back at it.
     */
    companion object : Destination("f_facial_reshape") {
        val destination = this
    }

    open class Destination(path: String) : ScreenDestination<FaceTuneScreen>(path)

    /**
     * Set only through registerCallbacks. It stays null when the editor passed in is not a
     * FragmentLifecycleHandler, and then every lifecycle forwarding below is skipped.
     */
    private var mtmvEditor: FragmentLifecycleHandler? = null
    /**
     * Set by onPause when it interrupts a save, and cleared by onResume after it has decided
     * whether to restart the export.
     */
    private var exportPending: Boolean = false

    override fun registerCallbacks(editor: LifecycleCallbacks<*>?) {
        // The safe cast means a null editor or one of another type clears the field instead of
        // throwing.
        mtmvEditor = editor as? FragmentLifecycleHandler
    }

    /**
     * LazyThreadSafetyMode.NONE skips synchronisation, so the first access must not race between
     * threads. Resolving against viewModelStore ties the holder to this screen's store rather than
     * creating one per access.
     */
    @OptIn(KoinInternalApi::class)
    val stateHolder: FaceTuneStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            FaceTuneStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            com.google.firebase.crashlytics.internal.common.g_2.b(this),
            null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repeatOnCreated {
            // The callback is registered disabled and is only switched on by the collector below.
            val backCallback = registerOnBackPressedCallback(false) {
                // Unsaved edits divert the back press into the confirm dialog instead of leaving
                // the screen.
                if (stateHolder.modified) {
                    stateHolder.setShowUnSaveDialog(true)
                } else {
                    navController.popBackStack()
                }
            }
            // The callback is disabled while the unsaved dialog is showing, so back presses then
            // go to other handlers. Once the dialog is hidden, the screen handles them again.
            stateHolder.showUnSaveDialog.collect { backCallback.isEnabled = !it }
        }
    }

    /**
     * Each holder flow is read with collectAsState, so any change recomposes this content. A
     * VideoItem selection gives ToolBarType.BOTH, while an image or null media gives TOOL. The
     * handlers are wrapped in remember(screen), so the same instances survive recomposition.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val screen = this@FaceTuneScreen

        val selectedArea = stateHolder.selectedArea.collectAsState().value
        val selectedFaceEffectPart = stateHolder.selectedFaceEffectPart.collectAsState().value
        val selectedEyesEffectPart = stateHolder.selectedEyesEffectPart.collectAsState().value
        val selectedNoseEffectPart = stateHolder.selectedNoseEffectPart.collectAsState().value
        val selectedEyeBrowsEffectPart =
            stateHolder.selectedEyeBrowsEffectPart.collectAsState().value
        val selectedLipsEffectPart = stateHolder.selectedLipsEffectPart.collectAsState().value
        val effectProgress = stateHolder.effectProgress.collectAsState().value
        val isPlaying = stateHolder.isPlaying.collectAsState().value
        val showTip = stateHolder.showTips.collectAsState().value

        val showSaveLoading = stateHolder.showSaveLoading.collectAsState().value
        val saveProgress = stateHolder.saveProgress.collectAsState().value
        val showUnSaveDialog = stateHolder.showUnSaveDialog.collectAsState().value
        val showMediaImageCover = stateHolder.showMediaImageCover.collectAsState().value
        val media = stateHolder.selectMedia.collectAsState().value
        val canUndo = stateHolder.canUndo.collectAsState().value
        val canRedo = stateHolder.canRedo.collectAsState().value

        val uri = media?.uri
        val toolBarType = if (media is MediaItem.VideoItem) ToolBarType.BOTH else ToolBarType.TOOL

        FaceTuneScreenView(
            uri,
            toolBarType,
            showMediaImageCover,
            stateHolder.facialAreas,
            stateHolder.initialAreaPageIndex,
            selectedArea,
            selectedFaceEffectPart,
            selectedEyesEffectPart,
            selectedNoseEffectPart,
            selectedEyeBrowsEffectPart,
            selectedLipsEffectPart,
            effectProgress,
            stateHolder.videoCurrPos,
            stateHolder.videoDuration,
            showTip,
            isPlaying,
            remember(screen) { FacialAreaSelectedLambda(screen) },
            remember(screen) { FacialAreaSelectHandler(screen) },
            remember(screen) { DebugEnvLifecycleAction(screen, 1) },
            remember(screen) { FaceTuneSeekOrBannerAction(screen, 0) as (Long) -> Unit },
            remember { AiRepairStateReader(1) as () -> Unit },
            canUndo,
            canRedo,
            remember(screen) { AiRepairActionHandler(screen, 1) as () -> Unit },
            remember(screen) { FaceTuneRedoAction(screen, 0) },
            remember(screen) { FaceTuneCompareListener(screen) as (Boolean) -> Unit },
            remember(screen) { ScreenProgressHandler(screen) },
            remember(screen) { FaceTuneActionRouter(screen, 0) },
            remember(screen) { FaceTuneExportAction(screen, 0) as () -> Unit },
            { FaceTuneAndroidViewContent(screen).invoke(currentComposer, 0) }
        )

        if (showSaveLoading) {
            // A video save shows a cancelable progress driven by saveProgress; any other media,
            // including null, shows the watermark dialog instead.
            when (media) {
                is MediaItem.VideoItem -> {
                    // The cancel handler is remembered per screen, so the progress dialog keeps
                    // the same instance across progress updates.
                    CancelableProgress(saveProgress, remember(screen) {
                        FaceTuneCancelAction(
                            screen,
                            0
                        )
                    })
                }
                else -> {
                    WatermarkDialog(false)
                }
            }
        }

        if (showUnSaveDialog) {
            // The dialog's confirm result is routed through a remembered handler bound to this
            // screen.
            ConfirmDialog(onConfirm = remember(screen) { DebugEnvCallback(screen, 1) as (Boolean) -> Unit })
        }
    }

    // destroy mtmv editor
    override fun onDestroy() {
        // The editor is notified only after super.onDestroy(). Clearing the reference afterwards
        // makes any later forwarding a no-op.
        super.onDestroy()
        mtmvEditor?.onFragmentDestroyed(this)
        mtmvEditor = null
    }

    // pause mtmv editor. app paused when return to desktop
    override fun onPause() {
        // pause mtmv
        mtmvEditor?.let {
            // While a save is running, let yields null, so onFragmentPaused is skipped for the
            // editor.
            if (stateHolder.isSaving()) null else it
        }?.onFragmentPaused(this)
        super.onPause()

        // The holder is paused after the editor and super have handled the pause.
        stateHolder.pause()
        // An interrupted save is cancelled here and remembered, so onResume can start the export
        // again.
        if (stateHolder.isSaving()) {
            stateHolder.cancelSave()
            exportPending = true
        }

        // When the fragment is being removed, any pending restart is dropped and the holder is
        // torn down, so no export resumes.
        if (isRemoving) {
            // clear status
            exportPending = false
            stateHolder.destroy()
        }
    }

    // resume mtmv editor. app resumed when turn back from desktop
    override fun onResume() {
        // resume mtmv if need
        mtmvEditor?.also {
            // The result is unused; requireActivity throws IllegalStateException if the screen is
            // not attached, which stops the editor calls below.
            requireActivity()
            // The editor is re-attached before it is resumed, matching the order of the fragment's
            // own lifecycle.
            it.onFragmentAttached(this)
            it.onFragmentResumed(this)
        }
        super.onResume()
        // restart save if need
        if (exportPending && !stateHolder.isSaving()) {
            stateHolder.export(this)
        }
        exportPending = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // export events never reach a dead view.
        stateHolder.exportedEvent.observe(viewLifecycleOwner, FunctionObserverAdapter(DevilDispatchHandler(this, 2)))
    }
}
