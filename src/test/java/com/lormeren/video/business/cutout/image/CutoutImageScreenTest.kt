package com.lormeren.video.business.cutout.image

import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.rmbg.StartScreenAction
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.cachedImage
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.strokeAcrossTheMiddle
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.semanticsNodes
import com.lormeren.video.settleUntil
import com.lormeren.video.tap
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RobolectricTestRunner

/**
 * The cutout screen, opened for a picked picture: remove-bg's next step opens it, its brush tool picks the brush and
 * its back, with nothing edited, leaves for the album; its export opens the save screen and the export event is reset.
 */
@RunWith(RobolectricTestRunner::class)
class CutoutImageScreenTest {
    @Test
    fun anExportOpensTheSaveScreen() {
        val shown = openFromHomeWithPicked(sdcardImage(9, "lamp.jpg")) {
            it.navController.openScreenWithCallback(CutoutImageScreen.ROUTE) {}
        } as CutoutImageScreen
        val activity = shown.requireActivity()
        shown.stateHolder.exportedEvent.value = true // as the saved cut-out leaves it
        settleMainLooper()
        assertEquals(SaveScreen::class.java, activity.shownScreen()?.javaClass)
        assertEquals(false, shown.stateHolder.exportedEvent.value)
    }

    @Test
    fun removeBgsNextStepOpensTheEditorWhoseBrushToolPicksTheBrushAndWhoseBackLeavesForTheAlbum() {
        val album = openFromHomeWithPicked(cachedImage(8, "vase.png", 160, 120)) { it.startCutout() } as AlbumScreen
        val activity = album.requireActivity()
        // the album's pick of it opens remove-bg for cutout
        album.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_cutout", "homepage"))
        reviveComposeDispatcher() // the finished run goes on to the editor
        settleUntil { activity.shownScreen() is CutoutImageScreen }
        val cutout = activity.shownScreen() as CutoutImageScreen
        settleMainLooper()
        cutout.requireView().semanticsNodes().tap(cutout.getString(R.string.cutout_tool_brush))
        assertFalse(cutout.stateHolder.peSegmentStateHolder.isReady.value) // the smart tool is off: the brush paints
        activity.onBackPressedDispatcher.onBackPressed() // what the editor's ‹ calls, nothing painted
        settleMainLooper()
        assertEquals(AlbumScreen::class.java, activity.shownScreen()?.javaClass) // not remove-bg, whose finished run moved on again
    }

    /**
     * From home's cutout on a picture the run makes, then on a second one: remove-bg's run goes on to the editor, a brush
     * stroke enables undo, and Save (past the share prompt, cancelled, the first time) opens the save screen with the cut-out at the
     * picture's size.
     */
    @Test
    fun aBrushStrokeEnablesUndoAndSaveOpensTheSaveScreenWithTheCutOut() {
        for ((id, size) in listOf(13L to (160 to 120), 14L to (100 to 150))) {
            val album = openFromHomeWithPicked(cachedImage(id, "cut$id.png", size.first, size.second)) { it.startCutout() } as AlbumScreen
            val activity = album.requireActivity()
            album.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(CutoutImageScreen.ROUTE, "f_cutout", "homepage"))
            reviveComposeDispatcher()
            settleUntil { activity.shownScreen() is CutoutImageScreen }
            val cutout = activity.shownScreen() as CutoutImageScreen
            settleMainLooper()
            cutout.requireView().semanticsNodes().tap(cutout.getString(R.string.cutout_tool_brush))
            cutout.peCanvasContainer.strokeAcrossTheMiddle()
            settleUntil { cutout.stateHolder.canUndo.value }
            val save = cutout.getString(R.string.common_save_action)
            cutout.requireView().semanticsNodes().tap(save)
            settleMainLooper()
            if (activity.shownScreen() !is SaveScreen) { // the share prompt comes before the first export only
                val cancel = cutout.getString(R.string.cancel)
                ShadowDialog.getShownDialogs().map { it.window!!.decorView.semanticsNodes() }.last { nodes ->
                    nodes.any { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(cancel) } }.tap(cancel)
                settleMainLooper()
                cutout.requireView().semanticsNodes().tap(save)
            }
            settleUntil { activity.shownScreen() is SaveScreen }
            val saved = GlobalContext.get().get<EditingRepository>().exportedMedia
            assertEquals(size, saved.width to saved.height)
        }
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}
