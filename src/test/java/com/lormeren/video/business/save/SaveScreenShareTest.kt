package com.lormeren.video.business.save

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.WindowManagerGlobal
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.lormeren.video.business.makeup.MakeupScreen
import com.lormeren.video.business.makeup.saveImageFinish
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.sdcardImage
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.tap
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The save screen that an editor's finished export opens shares the saved picture: its Share control opens the
 * platform sheet, whose targets' names read on it, and picking "More" there opens the system chooser over a send of
 * the picture, through the app's file provider, whether the export's uri holds the file as a path or as a file uri (a
 * whacky result's, WhackySaveDataFactory).
 */
@RunWith(RobolectricTestRunner::class)
class SaveScreenShareTest {
    @Test
    fun moreOpensChooserWithSavedPicture() = shareMore { Uri.parse(it.path) }

    @Test
    fun moreSharesAFileUriResult() = shareMore { Uri.fromFile(it) }

    private fun shareMore(saveUri: (File) -> Uri) {
        val editor = openFromHomeWithPicked(sdcardImage(12, "face6.jpg")) {
            it.navController.openScreenWithCallback(MakeupScreen.ROUTE) {}
        } as MakeupScreen
        val activity = editor.requireActivity()
        val result = File(RuntimeEnvironment.getApplication().cacheDir, "shared.png").apply { writeBytes(ByteArray(64)) }
        runBlocking { editor.stateHolder.saveImageFinish(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888), saveUri(result)) }
        settleUntil { activity.shownScreen() is SaveScreen }

        reviveComposeDispatcher() // the tap opens the sheet through a recomposition
        activity.shownScreen()!!.requireView().semanticsNodes().tap("Share")
        settleMainLooper()
        val sheet = { WindowManagerGlobal.getInstance().windowViews.flatMap { it.semanticsNodes() } } // the sheet's own window
        assertNamesReadOn(Color(0xFF14161A), sheet()) // the sheet's colour (SaveScreenView)
        sheet().single { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(SharePlatform.MORE.ordinal)
        settleMainLooper() // swiped along the platforms to the last
        sheet().tap("More")

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(101, started.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
        val send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*"), listOf(send.action, send.type))
        assertEquals("content://com.lormeren.video.FileProvider/cache/shared.png",
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)?.toString())
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
}

/** Each of [titles] (the targets' names) among [nodes] (one at least) reads on [panel]: their contrast is 4.5:1 at least. */
fun assertNamesReadOn(panel: Color, nodes: List<SemanticsNode>,
    titles: List<String> = SharePlatform.values().map { RuntimeEnvironment.getApplication().getString(it.title) }) {
    val names = nodes.filter { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text in titles }
    assertTrue("${nodes.map { it.config }}", names.isNotEmpty())
    for (name in names) {
        val colour = mutableListOf<TextLayoutResult>().also { name.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style.color
        val (lighter, darker) = listOf(colour.luminance(), panel.luminance()).sortedDescending()
        assertTrue("$colour", (lighter + 0.05f) / (darker + 0.05f) >= 4.5f)
    }
}
