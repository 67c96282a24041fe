/*
 * Fragment screen for automatic retouching that gets its state from AutoRetouchStateHolder as
 * flows. Each flow is collected into Compose state and passed to AutoRetouchScreenView. Inside
 * that view, a FrameLayout is created and handed to the state holder's media kit as the render
 * container. Fragment lifecycle events go to the registered renderer when it is a
 * FragmentLifecycleHandler. Back presses either close an open page effect, raise the
 * unsaved-changes dialog, or leave the screen. Export results come back through exportedEvent.
 */
package com.lormeren.video.business.autoretouch

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.dialog.CancelableProgress
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.dialog.WatermarkDialog
import com.google.firebase.crashlytics.internal.common.g_2
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.launch
import media.listeners.CompositeMediaListener
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import app.theme.AppColors
import app.theme.ThemeDefaults

class AutoRetouchScreen : BasicScreen(), CompositeMediaListener {
    companion object : ScreenDestination<AutoRetouchScreen>("t_retouch")

    @OptIn(KoinInternalApi::class)
    val stateHolder: AutoRetouchStateHolder by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            AutoRetouchStateHolder::class,
            viewModelStore,
            null,
            defaultViewModelCreationExtras,
            null,
            g_2.b(this),
            null,
        )
    }
    /**
     * Set by registerCallbacks and cleared in onDestroy, so no renderer calls run after
     * destruction.
     */
    private var renderView: FragmentLifecycleHandler? = null

    override fun registerCallbacks(renderView: LifecycleCallbacks<*>?) {
        // Any renderer that is not a FragmentLifecycleHandler leaves renderView null, and the pause, resume and destroy
        // calls on it are then skipped.
        this.renderView = renderView as? FragmentLifecycleHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        repeatOnCreated {
            registerOnBackPressedCallback(true) {
                val pageRetouchEffect = stateHolder.showPageStatus.value
                // showPageStatus is a pair. A non-null first with second true means a page effect
                // is open, and back closes it before any save prompt or navigation.
                if (pageRetouchEffect.first != null && pageRetouchEffect.second) {
                    //退出当前页面后期
                    stateHolder.cancelPageFinalEffect()
                } else if (stateHolder.modified) {
                    stateHolder.setShowUnSaveDialog(true)
                } else {
                    navController.popBackStack()
                }
            }
        }
    }

    /**
     * Each collectAsState subscribes to a state holder flow, so any change recomposes the content
     * below.
     */
    override fun onCreateView(): @Composable () -> Unit {
        return {
            val videoCurrPos = stateHolder.videoCurrPos.collectAsState()
            val videoDuration = stateHolder.videoDuration.collectAsState()
            val isPlaying = stateHolder.isPlaying.collectAsState()

            val tipsList = stateHolder.showTips.collectAsState()
            val retouch = stateHolder.retouchEffectData.collectAsState()

            val showSaveLoading = stateHolder.showSaveLoading.collectAsState()
            val saveProgress = stateHolder.saveProgress.collectAsState()
            val pageRetouchEffect = stateHolder.showPageStatus.collectAsState()
            val coverData = stateHolder.coverData.collectAsState()
            val selectMedia = stateHolder.selectMedia.collectAsState()

            val showUnSaveDialog = stateHolder.showUnSaveDialog.collectAsState()

            val canUndo = stateHolder.allEffectCanUndo.collectAsState()
            val canRedo = stateHolder.allEffectCanRedo.collectAsState()

            val pageCanUndo = stateHolder.pageEffectCanUndo.collectAsState()
            val pageCanRedo = stateHolder.pageEffectCanRedo.collectAsState()

            // Video media gets the BOTH toolbar, any other media TOOL. When a page effect is open
            // (second is true), undo/redo availability comes from the page history; otherwise it
            // comes from the whole edit.
            AutoRetouchScreenView(
                state = coverData.value,
                toolBarType = if (selectMedia.value is MediaItem.VideoItem) ToolBarType.BOTH else ToolBarType.TOOL,
                startTime = videoCurrPos.value,
                endTime = videoDuration.value,
                selectedIndex = tipsList.value,
                retouchEffectData = retouch.value,
                isLoading = isPlaying.value,
                onReset = { if (stateHolder.isPlaying()) stateHolder.pause() else stateHolder.play() },
                onSeek = stateHolder::seekTo,
                onDismiss = {},
                isPlaying = if (pageRetouchEffect.value.second) pageCanUndo.value else canUndo.value,
                isVisible = if (pageRetouchEffect.value.second) pageCanRedo.value else canRedo.value,
                onConfirm = {
                    if (pageRetouchEffect.value.second) {
                        // Follows the same page-or-all switch as the enabled flags, so the button
                        // acts on the history whose state it shows.
                        stateHolder.undoPageEffect()
                    } else {
                        stateHolder.undoAllEffect()
                    }
                },
                onCancel = {
                    if (pageRetouchEffect.value.second) {
                        stateHolder.redoPageEffect()
                    } else {
                        stateHolder.redoAllEffect()
                    }
                },
                onPlayToggle = {
                    stateHolder.applyCompareRetouchEffect(it)
                },
                onEffectSelected = {
                    it?.let { effect -> stateHolder.showEffectPage(effect) }
                },
                effectState = pageRetouchEffect.value,
                onEvent = ProgressInfoHandler(this@AutoRetouchScreen),
                onDone = {
                    stateHolder.switchAcneEffect()
                },
                onEffectRemoved = {
                    stateHolder.confirmPageFinalEffect(it)
                },
                onEffectChanged = {
                    stateHolder.cancelPageFinalEffect()
                },
                // Unsaved edits raise the dialog; otherwise the screen is left.
                onToolBarConfirm = { BackOrCloseAction(this@AutoRetouchScreen, 0).invoke() },
                onToolBarCancel = {
                    stateHolder.export(this@AutoRetouchScreen)
                },
            ) {
                // The theme colours are read here in composition because the factory lambda is not
                // composable; bg_a is then passed to initMediaKit.
                val colors = ThemeDefaults.localColors.current as AppColors
                AndroidView(
                    factory = { context ->
                        FrameLayout(context).also { frameLayout ->
                            // The render container is handed to the media kit once it exists
                            lifecycleScope.launch {
                                // Launched in the fragment's lifecycleScope, so the setup is
                                // cancelled if the fragment is destroyed before it finishes.
                                stateHolder.initMediaKit(this@AutoRetouchScreen, frameLayout, colors.bg_a)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // For video, a cancellable progress shows saveProgress and can stop the save. Other
            // media show WatermarkDialog instead.
            if (showSaveLoading.value) {
                if (selectMedia.value is MediaItem.VideoItem) {
                    CancelableProgress(saveProgress.value) {
                        stateHolder.cancelSave()
                    }
                } else {
                    WatermarkDialog(false)
                }
            }

            if (showUnSaveDialog.value) {
                // In both cases the back stack is popped right away. Confirming starts export
                // first, while declining leaves without saving.
                ConfirmDialog { confirmed ->
                    if (confirmed) {
                        stateHolder.export(this@AutoRetouchScreen)
                    }
                    navController.popBackStack()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The renderer is told of destruction before the reference is dropped.
        renderView?.onFragmentDestroyed(this)
        renderView = null
    }

    override fun onPause() {
        // The renderer is not paused while a save is running, so export rendering keeps going.
        // Playback is still paused.
        renderView?.takeIf { !stateHolder.isSaving() }?.onFragmentPaused(this)
        super.onPause()
        stateHolder.pause()
        // isRemoving is true only when the fragment is being removed, so the state holder is torn
        // down on leaving the screen and not on an ordinary pause.
        if (isRemoving) {
            stateHolder.destroy()
        }
    }

    override fun onResume() {
        renderView?.let {
            // The result is unused; the call throws if the fragment has no activity, before the
            // renderer is notified. Attached is signalled before resumed.
            requireActivity()
            it.onFragmentAttached(this@AutoRetouchScreen)
            it.onFragmentResumed(this@AutoRetouchScreen)
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the observer is removed with the view. Each export result
        // goes to AutoRetouchResultHandler.
        stateHolder.exportedEvent.observe(viewLifecycleOwner) {
            AutoRetouchResultHandler(this, 0).invoke(it)
        }
    }
}
