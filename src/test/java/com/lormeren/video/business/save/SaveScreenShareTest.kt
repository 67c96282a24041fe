package com.lormeren.video.business.save

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.launchToHome
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.shownScreen
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The save screen shares its saved picture: picking "more" among the platforms opens the system chooser
 * over a send of the picture, through the app's file provider, whether the save data holds the file as
 * a path or as a file uri (a whacky result's, WhackySaveDataFactory).
 */
@RunWith(RobolectricTestRunner::class)
class SaveScreenShareTest {
    @Test
    fun moreOpensChooserWithSavedPicture() = shareMore { Uri.parse(it.path) }

    @Test
    fun moreSharesAFileUriResult() = shareMore { Uri.fromFile(it) }

    private fun shareMore(saveUri: (File) -> Uri) {
        val activity = launchToHome()
        val result = File(RuntimeEnvironment.getApplication().cacheDir, "shared.png").apply { writeBytes(ByteArray(64)) }
        GlobalContext.get().get<EditingRepository>().saveData = SaveData(MediaType.IMAGE, saveUri(result), 4, 3)
        val home = activity.shownScreen() as HomeScreen
        home.navController.showSaveScreen(home.lifecycleScope)
        settleMainLooper()
        val screen = activity.shownScreen() as SaveScreen

        // What the screen's platform sheet runs for the picked platform.
        ShareTargetListener(screen)(SharePlatform.MORE)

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
