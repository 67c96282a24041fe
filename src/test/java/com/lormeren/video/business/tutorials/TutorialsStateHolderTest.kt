package com.lormeren.video.business.tutorials

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import com.lormeren.video.R
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.business.home.HomeScreenMediaAction
import com.lormeren.video.launchApp
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import com.lormeren.video.utils.toStringId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.math.roundToInt

/**
 * The tutorials screen, opened on the eraser's tab as the eraser opens it, lists the guides of the bundled
 * guide_collection_config.json in order, with title and text keys the screen knows, an icon it can resolve and no
 * media; the asked guide is among them, its cards fit the screen's width, and the card's button goes back.
 */
@RunWith(RobolectricTestRunner::class)
class TutorialsStateHolderTest {
    private lateinit var activity: FragmentActivity

    @Test
    fun listsTheGuidesAndOpensOnTheAskedOne() {
        startAppProcess()
        setOnboarded(true)
        val app = RuntimeEnvironment.getApplication()
        activity = launchApp()
        reviveComposeDispatcher() // the screen recomposes once its guides load
        settleUntil { shown() is HomeScreen }
        (shown() as HomeScreen).navController.openScreenWithCallback(TutorialsScreen, StartScreenLambda("f_remover")) // the eraser's help
        settleUntil { shown() is TutorialsScreen }
        val screen = shown() as TutorialsScreen
        val listed = CoroutineScope(Dispatchers.Default).async { screen.tutorialHolder.tutorialTagList.first { it.tabs.isNotEmpty() }.tabs }
        settleUntil { listed.isCompleted }
        val tabs = runBlocking { listed.await() }

        assertEquals(listOf("f_enhance_auto", "f_remover", "f_remove_watermark", "f_body_tune", "f_facial_reshape", "t_makeup"), tabs.map { it.featureId })
        assertEquals(listOf("copy_quality_enhance" to "copy_tt_quality_abv", "copy_eraser" to "copy_tt_eraser_abv",
            "copy_remove_watermark" to "copy_tt_rewm_abv", "copy_body_tune" to "copy_tt_bodytune",
            "copy_facial_reshape" to "copy_tt_reshape_abv", "copy_makeup" to "copy_tt_makeup"), tabs.map { it.title to it.describe })
        assertTrue(tabs.all { it.iconId.toStringId(app) != 0 })
        assertEquals(emptyList<Any>(), tabs.flatMap { it.medias })
        assertEquals(1, tabs.indexOfFirst { it.featureId == screen.initialFeatureId }) // the tab the screen starts on
        // The pager's cards are as wide as the screen less the pager's side paddings (32dp each), at most 329dp; a card's
        // button fills the card within its 16dp padding.
        val dp = app.resources.displayMetrics.density
        fun buttonWidths() = screen.requireView().semanticsNodes()
            .filter { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(app.getString(R.string.album_edit)) }
            .map { (it.size.width / dp).roundToInt() }
        settleUntil { buttonWidths().isNotEmpty() }
        assertTrue(minOf((screen.requireView().width / dp).roundToInt() - 64, 329) - 32 in buttonWidths())

        HomeScreenMediaAction(screen, 1).invoke() // the card's button, as the screen builds it
        settleUntil { shown() is HomeScreen }
    }

    @After
    fun firstLaunchAgain() = setOnboarded(false) // the stores outlive the test: later tests start from a first launch again

    private fun shown() = activity.shownScreen()
}
