package com.lormeren.video.business.autoretouch

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.R
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.assertExportLeavesSaveScreenForReview
import com.lormeren.video.cachedImage
import com.lormeren.video.composedNodes
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.settleUntil
import android.provider.MediaStore
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.shownScreen
import com.lormeren.video.tap
import com.lormeren.video.settleMainLooper
import com.lormeren.video.pickVideo
import com.lormeren.video.semanticsNodes
import com.lormeren.video.startAppProcess
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import kotlinx.coroutines.launch
import media.listeners.CompositeMediaListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import theme.LocalDarkTheme

/**
 * On a video the auto-beauty page opens at 50; one slider drag is one page undo step; confirming
 * makes one session step (undone back to no effect), the acne toggle another; a cancelled page
 * drops its changes, and a closed page ignores the slider.
 */
@RunWith(RobolectricTestRunner::class)
class AutoRetouchStateHolderTest {

    @Test
    fun pageAndSessionStepsUndoAndRedo() {
        startAppProcess()
        val koin = GlobalContext.get()
        pickVideo(30, "face.mp4", 10_000)
        val holder = koin.get<AutoRetouchStateHolder>()
        holder.viewModelScope.launch { // as the screen's layout factory starts it
            holder.initMediaKit(object : CompositeMediaListener {
                override fun registerCallbacks(listener: LifecycleCallbacks<*>) {}
            }, FrameLayout(RuntimeEnvironment.getApplication()), Color.Black)
        }
        settleMainLooper()
        fun slide(value: Int) = listOf(TrackingStatus.START_TRACKING, TrackingStatus.TRACKING, TrackingStatus.STOP_TRACKING)
            .forEach { holder.applySelectRetouchEffect(ProgressInfo(value, true, it)) }

        holder.showEffectPage(RetouchEffect.AUTO_BEAUTY)
        assertEquals(50, holder.retouchEffectData.value.autoBeautyValue)
        slide(70)
        assertTrue(holder.pageEffectCanUndo.value)
        holder.undoPageEffect()
        assertEquals(50, holder.retouchEffectData.value.autoBeautyValue)
        holder.redoPageEffect()
        holder.confirmPageFinalEffect(RetouchEffect.AUTO_BEAUTY)
        assertEquals(Pair(RetouchEffect.AUTO_BEAUTY, false), holder.showPageStatus.value)
        assertTrue(holder.modified && holder.autoBeautyModified)

        holder.switchAcneEffect()
        assertEquals(RetouchEffectData(70, 0, 0, 0, true), holder.retouchEffectData.value)
        holder.undoAllEffect()
        assertEquals(RetouchEffectData(70), holder.retouchEffectData.value)
        holder.undoAllEffect()
        assertEquals(RetouchEffectData(), holder.retouchEffectData.value)
        assertFalse(holder.allEffectCanUndo.value)
        holder.redoAllEffect()
        assertEquals(RetouchEffectData(70), holder.retouchEffectData.value)

        holder.showEffectPage(RetouchEffect.SLIM)
        slide(30)
        assertEquals(RetouchEffectData(70, 30, 0, 0, false), holder.retouchEffectData.value)
        holder.cancelPageFinalEffect()
        assertEquals(RetouchEffectData(70), holder.retouchEffectData.value)
        slide(40)
        assertEquals(RetouchEffectData(70), holder.retouchEffectData.value)
    }

    /** On the main view (no effect page open) the top bar's save exports and its back icon goes back. */
    @Test
    fun topBarSavesAndGoesBackOnTheMainView() {
        var saved = 0
        var back = 0
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalDarkTheme provides true) {
                AutoRetouchScreenView(toolBarType = ToolBarType.BOTH, retouchEffectData = RetouchEffectData(),
                    onToolBarConfirm = { back++ }, onToolBarCancel = { saved++ }) {}
            }
        }
        settleMainLooper()
        val nodes = activity.composedNodes()
        // The black save text sits on its light pill (8dp inside it, the pill 16dp from the edge).
        val save = nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(activity.getString(R.string.common_save_action)) }
        assertEquals(24 * activity.resources.displayMetrics.density, nodes[0].boundsInRoot.right - save.boundsInRoot.right, 1f)
        nodes.tap(activity.getString(R.string.common_save_action))
        assertEquals(listOf(1, 0), listOf(saved, back)) // save exports, and only that
        nodes.tap(activity.getString(R.string.icon_back))
        assertEquals(listOf(1, 1), listOf(saved, back))
    }

    /** While an effect page is open the top bar is a blank block: no title, no back icon, no save. */
    @Test
    fun topBarIsBlankWhileAnEffectPageIsOpen() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CompositionLocalProvider(LocalDarkTheme provides true) {
                AutoRetouchScreenView(toolBarType = ToolBarType.BOTH, retouchEffectData = RetouchEffectData(),
                    effectState = Pair(RetouchEffect.AUTO_BEAUTY, true), onToolBarConfirm = {}, onToolBarCancel = {}) {}
            }
        }
        settleMainLooper()
        val texts = activity.composedNodes().flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text }.orEmpty() }
        assertFalse(texts.contains(activity.getString(R.string.common_save_action)))
    }

    /** On the screen, back with an effect page open closes the page and drops the page's change; the screen stays. */
    @Test
    fun backClosesAnOpenEffectPageFirst() {
        val screen = openScreen(31, "retouch.jpg")
        val activity = screen.requireActivity()
        screen.stateHolder.showEffectPage(RetouchEffect.SLIM) // the slim tile
        val slider = ProgressInfoHandler(screen) // the page slider's listener, as the screen hands it over
        listOf(TrackingStatus.START_TRACKING, TrackingStatus.STOP_TRACKING).forEach { slider(ProgressInfo(30, true, it)) }
        assertEquals(30, screen.stateHolder.retouchEffectData.value.slimValue)
        activity.onBackPressedDispatcher.onBackPressed()
        settleMainLooper()
        assertEquals(Pair(RetouchEffect.SLIM, false), screen.stateHolder.showPageStatus.value)
        assertEquals(RetouchEffectData(), screen.stateHolder.retouchEffectData.value)
        assertSame(screen, activity.shownScreen())
        screen.navController.popBackStack()
        settleMainLooper()
        setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
    }

    /** The screen draws its body under the player: the effect row, whose tile opens its effect page. */
    @Test
    fun effectTileOpensItsPage() {
        val screen = openScreen(33, "retouch3.jpg")
        val activity = screen.requireActivity()
        screen.requireView().semanticsNodes().first { n -> SemanticsActions.OnClick in n.config && n.config.getOrNull(SemanticsProperties.Text)
            ?.any { it.text == activity.getString(R.string.main_editor_smooth) } == true }.config[SemanticsActions.OnClick].action!!() // its tile
        assertEquals(Pair(RetouchEffect.SMOOTH, true), screen.stateHolder.showPageStatus.value)
        screen.stateHolder.cancelPageFinalEffect()
        screen.navController.popBackStack()
        settleMainLooper()
        setOnboarded(false)
    }

    /** A finished export opens the save screen; leaving that with the review due opens the review dialog. */
    @Test
    fun exportLeavesSaveScreenForReview() {
        val screen = openScreen(32, "retouch2.jpg")
        val activity = screen.requireActivity()
        activity.assertExportLeavesSaveScreenForReview(screen.stateHolder.exportedEvent)
        repeat(2) { screen.navController.popBackStack() } // closes the dialog and the screen: home shows again
        settleMainLooper()
        setOnboarded(false)
    }

    /**
     * Save on a picked picture takes the picture the media kit's seek hands back, writes it to the gallery and opens the
     * save screen on that gallery file.
     */
    @Test
    fun saveOnAPickedPictureOpensTheSaveScreenOnIt() {
        val picked = cachedImage(34, "retouch4.png", 120, 80)
        val screen = openFromHomeWithPicked(picked) { it.navController.openScreenWithCallback(AutoRetouchScreen) {} } as AutoRetouchScreen
        val activity = screen.requireActivity()
        settleUntil { screen.stateHolder.videoDuration.value == 3_000L } // a picture's clip on the timeline
        screen.stateHolder.export(screen) // the top bar's save
        settleUntil { activity.shownScreen() is SaveScreen }
        val saved = (activity.shownScreen() as SaveScreen).getStateHolder().saveData.value!!
        assertEquals(MediaType.IMAGE, saved.type)
        // a published gallery entry, its file the one the save screen shows, holding the picture
        activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT),
            "${MediaStore.Images.Media.DATA} = ? AND ${MediaStore.Images.Media.IS_PENDING} = 0", arrayOf(saved.saveUri.path), null)!!.use {
            assertEquals(listOf(listOf(120, 80)), generateSequence { if (it.moveToNext()) listOf(it.getInt(0), it.getInt(1)) else null }.toList())
        }
        repeat(2) { screen.navController.popBackStack() } // the save screen and the editor: home shows again
        settleMainLooper()
        setOnboarded(false)
    }

    /** Opens the screen from home on a picked picture, as the album leaves it. */
    private fun openScreen(id: Long, name: String) =
        openFromHomeWithPicked(sdcardImage(id, name)) { it.navController.openScreenWithCallback(AutoRetouchScreen) {} } as AutoRetouchScreen
}
