/*
 * Builds the editor's bottom overlay: a sheet that hosts tab fragments, with a tips chip above it.
 * One animated height sizes both. VideoSubBottomCover turns changes of the selected tab into that
 * height animation. It also hands a separately tracked tab to SubBottomFragmentHost, which clips
 * it and passes it to SubBottomFragmentView, where a FragmentContainerView is switched only while
 * the lifecycle is resumed. BottomTabTips shows the chip while the view model's read-only trial
 * flag is true, and ignoreSubBottomDrag toggles a visibility flag on press and release.
 */
package com.lormeren.video.business.editor.cover

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.FreeTrialTipsStateHolder as EditorViewModel
import com.lormeren.video.business.editor.LocalEditorViewModelStoreOwner
import com.lormeren.video.business.editor.EditorContent as OnBackPressedListener
import com.lormeren.video.business.editor.SubFunction
import com.lormeren.video.business.editor.tab.TabFragmentState as TabFragmentController
import com.lormeren.video.composable.BOTTOM_TAB_HEIGHT
import com.lormeren.video.composable.SelectedChip
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import media.listeners.MediaPlayerListener
import org.koin.androidx.compose.koinViewModel

// Resource id of the container view that hosts the sub bottom fragments.
private const val FRAGMENT_CONTAINER_ID = 2131362833

/**
 * Fills the width it is given; VideoSubBottomCover sets its height to the sheet height plus
 * BOTTOM_TAB_HEIGHT, so its top edge stays BOTTOM_TAB_HEIGHT above the sheet's top edge while the
 * sheet animates.
 */
@Composable
fun BottomTabTips(
    modifier: Modifier,
    studioStateHolder: BaseEditStudioStateHolder,
) {
    // Needed to turn BOTTOM_TAB_HEIGHT into pixels for the slide offsets.
    val density = LocalDensity.current
    Box(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Resolved against LocalEditorViewModelStoreOwner, the same owner VideoSubBottomCover
        // uses, so both calls reach one instance when they run under the same owner.
        val viewModel = koinViewModel<EditorViewModel>(
            viewModelStoreOwner = LocalEditorViewModelStoreOwner.current
        )
        val isReadOnlyTrial by viewModel.trialStateReadOnly.collectAsState()
        // Slides in from, and out to, BOTTOM_TAB_HEIGHT below its resting place; the pixel offset
        // is recomputed with roundToPx each time an animation starts.
        AnimatedVisibility(
            visible = isReadOnlyTrial,
            enter = slideInVertically(
                initialOffsetY = { with(density) { BOTTOM_TAB_HEIGHT.roundToPx() } }
            ),
            exit = slideOutVertically(
                targetOffsetY = { with(density) { BOTTOM_TAB_HEIGHT.roundToPx() } },
            ),
        ) {
            // Keyed so the click action is rebuilt only when the holder or view model changes.
            SelectedChip(onClick = remember(studioStateHolder, viewModel) { HintClickAction(studioStateHolder, viewModel) })
        }
    }

}

/**
 * Rounds only the top corners, so the fragment content is clipped to the sheet shape while its
 * height animates.
 */
@Composable
fun SubBottomFragmentHost(
    modifier: Modifier,
    fragmentManager: FragmentManager,
    tab: EditorTab?,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
    ) {
        SubBottomFragmentView(
            modifier = Modifier.fillMaxSize(),
            fragmentManager = fragmentManager,
            tab = tab
        )
    }
}

/**
 * Hosts the tab fragments in a FragmentContainerView and asks the switcher to show the given tab
 * only once the lifecycle has reached ON_RESUME.
 */
@Composable
fun SubBottomFragmentView(
    modifier: Modifier,
    fragmentManager: FragmentManager,
    tab: EditorTab?,
) {
    // Read inside update, so AndroidView re-runs update whenever the tab passed in changes.
    val selectTab by rememberUpdatedState(tab)
    // Rebuilt if a different FragmentManager arrives, so the controller never keeps the old
    // manager.
    val fragmentHolder = remember(fragmentManager) {
        mutableStateOf(TabFragmentController(fragmentManager))
    }
    // Starts at ON_CREATE so no switch happens before the first real lifecycle event arrives.
    val eventState = remember {
        mutableStateOf(Lifecycle.Event.ON_CREATE)
    }
    val eventVar: Lifecycle.Event by eventState
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // Reset when the lifecycle owner changes, so a resumed state left from the previous owner
        // cannot trigger a switch.
        eventState.value = Lifecycle.Event.ON_CREATE
        val observer = LifecycleEventObserver { _, event ->
            eventState.value = event
        }
        // Adding the observer delivers the events up to the owner's current state, so an owner
        // that is already resumed moves eventState to ON_RESUME right away.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // The container is created once and gets a fixed id, because FragmentManager places fragments
    // into a container it looks up by view id.
    AndroidView(
        factory = remember {
            { context: Context ->
                FragmentContainerView(context).apply {
                    id = FRAGMENT_CONTAINER_ID
                }
            }
        },
        modifier = modifier,
        update = { view ->
            if (eventVar == Lifecycle.Event.ON_RESUME) {
                // Each call wraps the current tab in a fresh state and runs the switcher on the
                // container view.
                CoverTabFragmentSwitcher(eventState, fragmentHolder, mutableStateOf(selectTab)).invoke(view)
            }
        },
    )
}

/**
 * Sheet height and the tab it shows are driven separately: the height animates toward the selected
 * tab's height, while subBottomSelectTab keeps the old tab on screen during a collapse.
 */
@Composable
internal fun VideoSubBottomCover(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    editorListenerWrapper: EditorListenerWrapper,
    fragmentManager: FragmentManager,
    studioStateHolder: BaseEditStudioStateHolder,
    tab: EditorTab?,
    onTabChange: (EditorTab?) -> Unit,
    subFunction: SubFunction? = null,
    onFunction: ((SubFunction?) -> Unit)? = null,
) {
    val localDensity = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    // The tab selected before the latest change; it is written during composition and again at the
    // end of each height animation.
    var lastSelectedTab: EditorTab? by remember { mutableStateOf(null) }
    val onOldValue: (EditorTab?) -> Unit = remember {
        { oldTab -> lastSelectedTab = oldTab }
    }
    // Tracks the selected tab and reports the previous one whenever it changes.
    val currentSelectTabState = remember { mutableStateOf(tab) }
    // Runs during composition, before the effect below, so the effect compares against the
    // previous tab. Example: when A changes to B, lastSelectedTab becomes A, and the effect sees B
    // != A and springs open to B's height.
    if (currentSelectTabState.value != tab) {
        onOldValue(currentSelectTabState.value)
    }
    currentSelectTabState.value = tab
    val currentSelectTab: EditorTab? by currentSelectTabState
    val currentSubFunction by rememberUpdatedState(subFunction)
    var subBottomSelectTab: EditorTab? by remember { mutableStateOf(tab) }
    val viewModel = koinViewModel<EditorViewModel>(
        viewModelStoreOwner = LocalEditorViewModelStoreOwner.current
    )
    val subBottomHeightAnimatable = remember {
        Animatable(0f)
    }
    // Keyed on the tab, so a new selection cancels a running animation, which then restarts from
    // the current height.
    LaunchedEffect(currentSelectTab) {
        // This is false when no tab is selected or the tab equals the last recorded one. In that
        // case the sheet collapses to 0 over 200 ms instead of springing open.
        val changeTab = currentSelectTab != null && currentSelectTab != lastSelectedTab
        if (changeTab) {
            // Switched before animating, so the fragment for the new tab grows with the sheet.
            subBottomSelectTab = currentSelectTab
        }
        // Target height in pixels, e.g. heightDp 300 at density 2 gives 600f; with no tab selected
        // the target is 0.
        val finalHeight = if (changeTab) with(localDensity) { (currentSelectTab?.heightDp ?: 0).dp.toPx() } else 0f
        subBottomHeightAnimatable.animateTo(
            finalHeight,
            animationSpec = if (changeTab) spring(stiffness = 1500f) else tween(200)
        )
        // Cleared only after the collapse finishes, so the old fragment stays visible while the
        // sheet shrinks; if a new tab arrives first, this effect is cancelled and the tab is kept.
        if (!changeTab && currentSelectTab == null) {
            subBottomSelectTab = null
        }
        // Recorded only when the animation completes; a cancelled effect leaves the value that was
        // set during composition.
        lastSelectedTab = currentSelectTab
    }
    // Remembered so it stays one object per composition, which also keeps the registration effect
    // below from re-running.
    val onBackPressedListener = remember {
        object : OnBackPressedListener {
        }
    }
    // Kept in remembered state so the same listener instance is the one registered below.
    val mediaKitListener by remember {
        mutableStateOf(object : MediaPlayerListener {
            override fun onReset() {
            }

            override fun onSampleInfo(p0: Int, p1: Int, p2: Long) {
            }

            override fun onSeekStart(p0: Long, p1: Long) {
            }

            override fun onResolutionChanged(p0: Int, p1: Int) {
            }

            override fun onBodyDetectProgress(p0: Float) {
            }

            override fun onStatusChanged(p0: MTMediaPlayerStatus?) {
            }

            override fun onEnd() {
            }

            override fun onStop() {
            }

            override fun onStart() {
            }

            override fun onSeekComplete(p0: Long, p1: Long) {
            }

            override fun onRenderSizeChanged(i: Int, i1: Int) {
            }

            override fun onRangeUpdate(p0: Long, p1: Long, p2: Long, p3: Long) {
            }

            override fun onVideoSizeChanged(p0: Int, p1: Int) {
            }

            override fun onTip(p0: Int) {
            }

            override fun onVolumeChanged(p0: Float, p1: Boolean) {
            }

            override fun onError(p0: Int, p1: Long, p2: Int, p3: String?) {
            }

            override fun onLoop() {
            }

            override fun onProgress(p0: Long, p1: Long, p2: Long) {
            }

            override fun onSnapshot(p0: Long, p1: Bitmap?) {
            }

            override fun onPause2() {
            }

            override fun onBodyInfo(bodyInfos: ArrayList<app.body.BodyInfo>) {
            }

            override fun onFrame(p0: Long, p1: Bitmap?) {
            }

            override fun onRelease() {
            }
        })
    }
    // Runs once while this composable stays in composition, because its key is the remembered
    // listener; it registers both listeners with the wrapper.
    LaunchedEffect(onBackPressedListener) {
        editorListenerWrapper.addSideListener(onBackPressedListener)
        editorListenerWrapper.addListener(mediaKitListener)
    }
    // The bottom padding keeps both children above the inset supplied by the caller.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(
                bottom = paddingValues.calculateBottomPadding()
            )
    ) {
        // Drawn first, so the fragment host drawn after it covers the overlapping lower part.
        BottomTabTips(
            modifier = Modifier
                .height(with(localDensity) { subBottomHeightAnimatable.value.toDp() } + BOTTOM_TAB_HEIGHT)
                .align(Alignment.BottomCenter),
            studioStateHolder = studioStateHolder,
        )
        // Receives subBottomSelectTab rather than tab, so its content lags behind a deselection
        // until the collapse ends.
        SubBottomFragmentHost(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .height(with(localDensity) { subBottomHeightAnimatable.value.toDp() }),
            fragmentManager = fragmentManager,
            tab = subBottomSelectTab
        )
    }
}

/**
 * Observes pointer events at this element without consuming them, so other handlers still receive
 * the gesture.
 */
fun Modifier.ignoreSubBottomDrag(
    subBottomViewModel: CoverVisibilityViewModel,
): Modifier = composed {
    // Keyed on the view model, so the loop restarts for a new instance.
    pointerInput(subBottomViewModel) {
        awaitPointerEventScope {
            // Hide the sub bottom bar while a pointer is pressed, show it again on release.
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                // With two fingers down, the first release already sets isVisible back to true
                // while the other finger is still pressed.
                if (event.type == PointerEventType.Press) {
                    subBottomViewModel.isVisible.value = false
                }
                if (event.type == PointerEventType.Release) {
                    subBottomViewModel.isVisible.value = true
                }
            }
        }
    }
}
