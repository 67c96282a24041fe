package com.lormeren.video.business.editor

import android.content.Intent
import android.content.pm.PackageInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.lormeren.video.R
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.preview.VideoPreviewScreen
import com.lormeren.video.business.save.SaveScreen
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.business.save.ShareTargetListener
import com.lormeren.video.business.save.assertNamesReadOn
import com.lormeren.video.data.database.EditorDraftDatabase
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.finishStartSteps
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.tap
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.data.preferences.saveBoolean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.Gallery
import theme.DarkAppColors

/**
 * The studio on a picked 8 s clip lays it out on the media kit's timeline: the timeline under the preview reads its
 * 8 s and its time pill takes taps; Save writes the clip (unchanged, as the media kit saves on this host) and the kit's
 * end of the save opens the save screen on the saved file, copied into a gallery entry of its own. The saved work shows under home's
 * Portfolio and opens in the preview; the save screen's Continue editing returns to the studio; its share hands the saved
 * file on: More to the chooser, a target to its app, or says the app is missing. Next while the enhance tab's task runs
 * asks first, in the dark dialog whose upper Cancel reads on its button and closes it, in the studio.
 */
@RunWith(RobolectricTestRunner::class)
class VideoStudioSaveTest {
    private lateinit var studio: VideoStudioScreen

    @Test
    fun theTimelineReadsTheClipsLengthAndItsTimePillTakesTaps() {
        studio = openStudioOn(clip(21, "pill.mp4"))
        reviveComposeDispatcher() // the cover recomposes with the duration
        settleUntil { studio.studioState.videoDuration.value == 8_000L }
        settleUntil { studio.requireView().semanticsNodes().any { "8s" in texts(it) } } // the first thumbnail's length label
        val pill = studio.requireView().semanticsNodes().single { SemanticsActions.OnClick in it.config && "0s" in texts(it) }
        assertFalse(SemanticsProperties.Disabled in pill.config) // its tap plays or pauses once the length is known
    }

    @Test
    fun nextWhileTheEnhanceRunsAsksWithACancelThatReadsAndStays() {
        studio = openStudioOn(clip(27, "busy.mp4"))
        reviveComposeDispatcher() // the dialog composes on Next
        settleUntil { studio.studioState.videoDuration.value == 8_000L }
        studio.studioState.setEnhanceTaskRunning(true) // as the enhance tab's task marks it (its run would spend a free use)
        shadowOf(Looper.getMainLooper()).idle() // the studio's content sees it running
        studio.requireView().semanticsNodes().tap(studio.getString(R.string.next))
        val title = studio.getString(R.string.studio_dialog_title)
        fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView.semanticsNodes()
        settleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && dialog().any { title in texts(it) } }
        val cancel = studio.getString(R.string.studio_dialog_cancel) // above Save, in the dark palette's primary pill
        assertNamesReadOn(DarkAppColors.primaryButtonBackground, dialog(), listOf(cancel))
        dialog().tap(cancel)
        settleUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        assertSame(studio, studio.requireActivity().shownScreen())
    }

    @Test
    fun saveWritesTheClipAndOpensTheSaveScreenOnIt() {
        val source = clip(22, "saved.mp4")
        studio = openStudioOn(source)
        settleUntil { studio.studioState.videoDuration.value == 8_000L }
        studio.studioState.performExport(studio, SelectFormatState()) // the format sheet's pick after Save
        settleUntil { studio.requireActivity().shownScreen() is SaveScreen }
        val saved = (studio.requireActivity().shownScreen() as SaveScreen).getStateHolder().saveData.value!!
        assertEquals(MediaType.VIDEO, saved.type)
        // the file the save screen shows is a published gallery entry's, holding the clip's bytes
        studio.requireContext().contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media.IS_PENDING),
            "${MediaStore.Video.Media.DATA} = ?", arrayOf(saved.saveUri.path), null)!!.use { assertEquals(listOf(0), generateSequence { if (it.moveToNext()) it.getInt(0) else null }.toList()) }
        assertArrayEquals(File(source.path).readBytes(), File(saved.saveUri.path!!).readBytes())
        (studio.requireActivity().shownScreen() as SaveScreen).popBack()
        settleUntil { studio.requireActivity().shownScreen() === studio && studio.view != null }
    }

    @Test
    fun theSavedWorkShowsUnderPortfolioAndOpensInThePreview() {
        startAppProcess()
        val drafts = GlobalContext.get().get<EditorDraftRepository>()
        val before = runBlocking { drafts.draftsFlow.first() }.map { it.draftId }
        val saved = saveOn(clip(23, "work.mp4"), keepDrafts = true).getStateHolder().saveData.value!!.saveUri.path!!
        val activity = studio.requireActivity()
        repeat(2) { studio.navController.popBackStack(); settleMainLooper() } // back to the studio, and back home
        (activity.shownScreen() as HomeScreen).homeScreenStateHolder.hasPopWindowShowed.value = true // no popup over home
        val home = activity.finishStartSteps()
        val projects = home.homeProjectStateHolder
        val watching = MainScope().apply { launch { projects.completedList.collect {} } } // the Portfolio tab's list
        settleUntil { projects.completedList.value.any { it.savePath == saved } }

        home.onItemClick(projects.completedList.value.single { it.savePath == saved })
        settleUntil { activity.shownScreen() is VideoPreviewScreen }
        assertEquals(saved, (activity.shownScreen() as VideoPreviewScreen).url.value)
        (activity.shownScreen() as VideoPreviewScreen).navController.popBackStack()
        settleUntil { activity.shownScreen() is HomeScreen }
        val mine = runBlocking { drafts.draftsFlow.first() }.map { it.draftId } - before.toSet() // the stores outlive the test
        drafts.deleteProjects(mine)
        val dao = GlobalContext.get().get<EditorDraftDatabase>().draftDao()
        settleUntil { runBlocking(Dispatchers.IO) { dao.getDrafts().first() }.none { it.draftId in mine } }
        settleUntil { projects.completedList.value.none { it.savePath == saved } }
        watching.cancel()
        settleMainLooper() // the lists' work on the main thread ends within the test (a dispatch lost at its end stalls them)
        runBlocking { GlobalContext.get().get<SettingsRepository>().settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showPermissionRationalesDialogOnBootstrap, true) }
    }

    @Test
    fun continueEditingReturnsToTheStudio() {
        val save = saveOn(clip(24, "more.mp4"))
        save.requireView().semanticsNodes().tap("Continue editing")
        settleUntil { studio.requireActivity().shownScreen() === studio && studio.view != null }
    }

    @Test
    fun moreHandsTheChooserTheSavedClip() {
        val source = clip(25, "shared.mp4")
        val save = saveOn(source)
        ShareTargetListener(save)(SharePlatform.MORE) // the share sheet's pick
        val send = shadowOf(save.requireActivity()).nextStartedActivityForResult.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "video/mp4"), listOf(send.action, send.type))
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertArrayEquals(File(source.path).readBytes(), save.requireContext().contentResolver.openInputStream(stream)!!.use { it.readBytes() })
    }

    @Test
    fun aTargetGetsTheSavedClipOrSaysItsAppIsMissing() {
        val save = saveOn(clip(26, "target.mp4"))
        val activity = save.requireActivity()
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = SharePlatform.WHATSAPP.packageName })
        ShareTargetListener(save)(SharePlatform.WHATSAPP)
        val sent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SharePlatform.WHATSAPP.packageName, sent.`package`)
        assertEquals(save.getStateHolder().saveData.value!!.saveUri.path!!.substringAfterLast('/'),
            sent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.lastPathSegment)
        ShareTargetListener(save)(SharePlatform.INS)
        assertEquals("Could not share to Instagram. Is it installed?", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Saves the studio on [media] into the phone's gallery, whose public folders lie under the storage root (the root that
     * the app's file provider shares from), and answers the save screen that opens.
     */
    private fun saveOn(media: MediaItem, keepDrafts: Boolean = false): SaveScreen {
        studio = openStudioOn(media, keepDrafts)
        settleUntil { studio.studioState.videoDuration.value == 8_000L }
        studio.studioState.performExport(studio, SelectFormatState())
        settleUntil { studio.requireActivity().shownScreen() is SaveScreen }
        return studio.requireActivity().shownScreen() as SaveScreen
    }

    private fun texts(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()

    /** An 8 s 1280x720 clip in the cache folder, as the album lists it; the file's probe answers its length and size. */
    private fun clip(id: Long, name: String): MediaItem {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(256) { it.toByte() }) }
        for (source in listOf(DataSource.toDataSource(app, Uri.fromFile(file)), DataSource.toDataSource(file.path))) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720")
        }
        return MediaItem.VideoItem.VideoItemFactory.create(id = id, path = file.path, uri = Uri.fromFile(file), duration = 8_000,
            width = 1280, height = 720)
    }

    private fun openStudioOn(media: MediaItem, keepDrafts: Boolean = false) = openFromHomeWithPicked(media) {
        it.navController.openScreenWithCallback(VideoStudioScreen.ROUTE) { config ->
            config.state { putBoolean("disable_draft_persistence", !keepDrafts) } // else keeps the drafts' store as it was
        }
    } as VideoStudioScreen

    @After
    fun leave() {
        if (studio.isAdded) { // home again: an editor left open stalls the next test's database waits
            val activity = studio.requireActivity()
            if (activity.shownScreen() is SaveScreen) studio.navController.popBackStack()
            settleUntil { activity.shownScreen() === studio }
            studio.navController.popBackStack()
            settleUntil { activity.shownScreen() is HomeScreen }
        }
        setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
    }
}
