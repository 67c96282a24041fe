package com.lormeren.video.business.magic.save

import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.lormeren.video.R
import com.lormeren.video.business.magic.save.MagicSaveStateHolder.ImageState
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.data.repository.magic.MagicRepository
import com.lormeren.video.launchToHome
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The AI results screen over the cloud's result slots: the first finished result moves to the front,
 * the others keep their slot order, a failed slot waits for a retry tap; a tapped finished result is
 * selected, and saving copies that result's bytes into the gallery. On the screen, a tapped thumbnail goes
 * through the same rule (tapping the failed one leaves the selection where it was).
 */
@RunWith(RobolectricTestRunner::class)
class MagicSaveStateHolderTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun resultsAreOrderedAndTheSelectedOneIsSavedToTheGallery() {
        val first = ByteArray(300) { (it * 7).toByte() }
        val third = ByteArray(500) { (it * 13).toByte() }
        val holder = resultsOf(FenbetixState.Failure(RuntimeException("timeout")), FenbetixState.Success(first), FenbetixState.Success(third))
        settleUntil { ready(holder, 0) != null && ready(holder, 2) != null }
        assertTrue(holder.imageStateList.value[1] is ImageState.ProcessingState)
        assertArrayEquals(first, read(ready(holder, 0)!!))
        assertArrayEquals(third, read(ready(holder, 2)!!))

        holder.clickItem(2)
        holder.clickItem(1) // a failed result does not take the selection
        assertEquals(2, holder.selectedIndex.value)
        assertArrayEquals(third, read(save(holder, watermark = false)))
    }

    @Test
    fun tappingTheFailedThumbnailKeepsTheSelection() {
        val screen = openedOverResults()
        screen.requireView().semanticsNodes(merged = false).filter { SemanticsActions.OnClick in it.config }.groupBy { it.boundsInRoot.top }.values
            .single { it.size == 3 }.sortedBy { it.boundsInRoot.left }[1].config[SemanticsActions.OnClick].action!!.invoke()
        settleMainLooper()
        assertEquals(0, screen.stateHolder.selectedIndex.value)
        close(screen)
    }

    @Test
    fun aFreeUsersSaveButtonOffersTheSaveWithoutWatermark() {
        val screen = openedOverResults(SubAnalyticsSource.MAGIC_BG)
        val texts = screen.requireView().semanticsNodes(merged = false).flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
        assertTrue(texts.toString(), app.getString(R.string.magic_save_pro) in texts)
        close(screen)
    }

    @Test
    fun theHomeButtonGoesHomeFromAScreenOverAnother() {
        val under = openedOverResults()
        val activity = under.requireActivity()
        under.navController.openScreenWithCallback(MagicSaveScreen.ROUTE, StartScreenLambda(SubAnalyticsSource.AI_REPLACE, "智能替换:3"))
        settleUntil { activity.shownScreen().let { it is MagicSaveScreen && it !== under } }
        val top = activity.shownScreen() as MagicSaveScreen
        top.requireView().semanticsNodes().single { SemanticsActions.OnClick in it.config && it.config.getOrElse(SemanticsProperties.Text) { emptyList() }
            .any { t -> t.text == app.getString(R.string.icon_magic_save_share) } }.config[SemanticsActions.OnClick].action!!.invoke()
        settleUntil { activity.shownScreen() !== top }
        assertTrue(activity.shownScreen() is HomeScreen) // back would show the screen under it
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test

    /** Opens the results screen from home, as [source]'s feature does on success, over a failed and two finished slots. */
    private fun openedOverResults(source: SubAnalyticsSource = SubAnalyticsSource.AI_REPLACE): MagicSaveScreen {
        val activity = launchToHome()
        GlobalContext.get().get<MagicRepository>().history.run { clear(); listOf(FenbetixState.Failure(RuntimeException("timeout")),
            FenbetixState.Success(ByteArray(300)), FenbetixState.Success(ByteArray(500))).forEach { add(MutableStateFlow(it)) } }
        (activity.shownScreen() as HomeScreen).navController.openScreenWithCallback(MagicSaveScreen.ROUTE,
            StartScreenLambda(source, "智能替换:3"))
        settleUntil { activity.shownScreen() is MagicSaveScreen }
        val screen = activity.shownScreen() as MagicSaveScreen
        settleUntil { ready(screen.stateHolder, 0) != null && ready(screen.stateHolder, 2) != null }
        return screen
    }

    private fun close(screen: MagicSaveScreen) {
        val activity = screen.requireActivity()
        screen.navController.popBackStack()
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    /** The generate run's cloud jobs ended in [states]; the screen opens over them and collects. */
    private fun resultsOf(vararg states: FenbetixState): MagicSaveStateHolder {
        startAppProcess()
        val koin = GlobalContext.get()
        koin.get<MagicRepository>().history.run { clear(); states.forEach { add(MutableStateFlow(it)) } }
        return koin.get<MagicSaveStateHolder>().apply { collectResult() } // as the screen does on create
    }

    private fun ready(holder: MagicSaveStateHolder, i: Int) = (holder.imageStateList.value.getOrNull(i) as? ImageState.ReadyState)?.uri

    private fun read(uri: Uri) = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }

    /** Saves the selected result and answers its published gallery entry. */
    private fun save(holder: MagicSaveStateHolder, watermark: Boolean): Uri {
        var saved = false
        holder.save("magic_bg", watermark) { saved = true }
        settleUntil { saved }
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id", "is_pending"), null, null, "_id DESC")!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(0, it.getInt(1))
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(it.getString(0)).build()
        }
    }
}
