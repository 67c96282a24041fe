package com.lormeren.video.business.bodytune

import android.os.Looper
import android.widget.TextView
import com.lormeren.video.R
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.assertExportLeavesSaveScreenForReview
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The body-tune screen's part bar and slider: one part is selected at a time and the slider shows
 * its strength; a user's drag changes it and records undo steps (programmatic moves don't); undo
 * brings back the earlier part and strength and says so, redo goes forward again; a part the
 * detection didn't find can't be selected and shows the tip for 1.5 s instead.
 */
@RunWith(RobolectricTestRunner::class)
class BodyTuneStateHolderTest {

    @Test
    fun partStrengthUndoRedoAndUnavailablePart() {
        startAppProcess()
        val holder = GlobalContext.get().get<BodyTuneStateHolder>()
        fun drag(vararg steps: Pair<Int, TrackingStatus>) = steps.forEach { (value, status) -> holder.setProgress(ProgressInfo(value, true, status)) }
        assertEquals(BodyTuneEnum.Head to 30, holder.selectedBodyTune.value to holder.selectedProgress.value)
        holder.updateBtnType(BodyTuneEnum.Waist, BodyTuneType.Select)
        assertEquals(BodyTuneEnum.Waist to 30, holder.selectedBodyTune.value to holder.selectedProgress.value)
        holder.setProgress(ProgressInfo(90, false, TrackingStatus.STOP_TRACKING)) // not the user's: ignored
        assertEquals(30, holder.selectedProgress.value)
        assertFalse(holder.canUndo.value)

        drag(30 to TrackingStatus.START_TRACKING, 50 to TrackingStatus.TRACKING, 70 to TrackingStatus.STOP_TRACKING)
        holder.updateBtnType(BodyTuneEnum.Hips, BodyTuneType.Select)
        assertEquals(0, holder.selectedProgress.value)
        drag(0 to TrackingStatus.START_TRACKING, 20 to TrackingStatus.STOP_TRACKING)
        assertTrue(holder.canUndo.value)

        holder.undo()
        assertEquals(BodyTuneEnum.Waist to 70, holder.selectedBodyTune.value to holder.selectedProgress.value)
        shadowOf(Looper.getMainLooper()).idle()
        val waist = RuntimeEnvironment.getApplication().getString(R.string.body_waist)
        assertEquals("$waist: 70", (ShadowToast.getLatestToast().view as TextView).text.toString())
        holder.undo()
        assertEquals(BodyTuneEnum.Waist to 30, holder.selectedBodyTune.value to holder.selectedProgress.value)
        assertFalse(holder.canUndo.value)
        holder.redo()
        holder.redo()
        assertEquals(BodyTuneEnum.Hips to 20, holder.selectedBodyTune.value to holder.selectedProgress.value)
        assertFalse(holder.canRedo.value)

        holder.updateBtnType(BodyTuneEnum.LegWidth, BodyTuneType.UnEnabled) // no legs found
        holder.updateBtnType(BodyTuneEnum.LegWidth, BodyTuneType.Select)
        assertEquals(BodyTuneEnum.Hips, holder.selectedBodyTune.value)
        assertTrue(holder.showTips.value)
        settleUntil { !holder.showTips.value } // the tip's timer runs on a thread of its own
        holder.destroy()
    }

    /** The screen's finished export opens the save screen; leaving that with the review due opens the review dialog. */
    @Test
    fun exportLeavesSaveScreenForReview() {
        val screen = openFromHomeWithPicked(sdcardImage(41, "body.jpg")) {
            it.navController.openScreenWithCallback(BodyTuneScreen.route) {}
        } as BodyTuneScreen
        val activity = screen.requireActivity()
        activity.assertExportLeavesSaveScreenForReview(screen.stateHolder.exportedEvent)
        repeat(2) { screen.navController.popBackStack() } // closes the dialog and the screen: home shows again
        settleMainLooper()
        setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
    }
}
