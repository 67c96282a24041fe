package com.lormeren.video.business.magic.background

import android.Manifest
import android.app.Activity
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.BroadcastFrameClock
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import com.lormeren.video.R
import com.lormeren.video.business.album.AlbumScreen
import com.lormeren.video.business.album.onMediaItemPicked
import com.lormeren.video.business.home.HomeScreen
import com.lormeren.video.storagePicture
import com.lormeren.video.business.rmbg.RemoveBgScreen
import com.lormeren.video.business.rmbg.StartScreenAction
import com.lormeren.video.cachedImage
import com.lormeren.video.launchToHome
import com.lormeren.video.reviveComposeDispatcher
import com.lormeren.video.business.magic.background.MagicBackgroundStateHolder.AiGenerateState
import com.lormeren.video.business.magic.dialog.MagicPagerDialogView
import com.lormeren.video.business.magic.save.MagicSaveScreen
import com.lormeren.video.composedNodes
import com.lormeren.video.openFromHomeWithPicked
import com.lormeren.video.sdcardImage
import com.lormeren.video.semanticsNodes
import com.lormeren.video.assertSave
import com.lormeren.video.setMember
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.tap
import com.lormeren.video.data.repository.magic.MagicRepository
import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.math.roundToInt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import theme.LocalDarkTheme

/**
 * The AI background screen, opened for a picked picture, draws its content (the picture's canvas) and, on a first
 * visit, its how-to prompt over it (the prompt's card lays out its columns; its first page shows its message and pictures, its second its pictures), and
 * stays open; a finished generation opens the results screen. Opened from home's entrance, its panel shows the description and
 * the recommendation row, whose album entry opens the album. A tap on its description entry opens the edit field, which holds the description the picture got.
 */
@RunWith(RobolectricTestRunner::class)
class MagicBackgroundScreenTest {
    @Test
    fun firstVisitDrawsThePromptOverTheScreen() {
        val shown = openFromHomeWithPicked(sdcardImage(3, "cat.jpg")) {
            it.navController.openScreenWithCallback(MagicBackgroundScreen.key) {}
        }
        assertEquals(MagicBackgroundScreen::class.java, shown?.javaClass)
        val holder = (shown as MagicBackgroundScreen).stateHolder
        settleUntil { holder.isPromptShowing.value } // read on Dispatchers.IO, 300 ms (of the wall clock) after the holder is made
        assertNotNull(shown.canvasContainer) // the drawn content hosts the picture's canvas
    }

    @Test
    fun aFinishedGenerationOpensTheResults() {
        val shown = openFromHomeWithPicked(sdcardImage(8, "sea.jpg")) {
            it.navController.openScreenWithCallback(MagicBackgroundScreen.key) {}
        } as MagicBackgroundScreen
        val activity = shown.requireActivity()
        GlobalContext.get().get<MagicRepository>().history.run { clear(); repeat(3) { add(MutableStateFlow(FenbetixState.Success(ByteArray(300)))) } }
        shown.stateHolder.updateAiGenerateState(AiGenerateState.SUCCESS) // as the cloud run leaves it
        settleMainLooper()
        assertEquals(MagicSaveScreen::class.java, activity.shownScreen()?.javaClass)
        assertEquals(AiGenerateState.IDLE, shown.stateHolder.aiGenerateState.value)
    }

    @Test
    fun fromHomesEntranceThePanelShowsTheDescriptionAndRowWhoseAlbumEntryOpensTheAlbum() {
        val activity = launchToHome()
        storagePicture("lake.png", 160, 120) // the gallery holds one photo
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) // as the user allows
        (activity.shownScreen() as HomeScreen).startMagicBackground() // home's AI background entrance
        settleUntil { (activity.shownScreen() as? AlbumScreen)?.albumStateHolder?.mediaItems?.value?.isNotEmpty() == true }
        val album = activity.shownScreen() as AlbumScreen
        reviveComposeDispatcher() // remove-bg's result moves on from its composition
        runBlocking { album.onMediaItemPicked(album.albumStateHolder.mediaItems.value.single()) }
        settleUntil { activity.shownScreen() is MagicBackgroundScreen } // through remove-bg, whose cut-out moves on to it
        val magic = activity.shownScreen() as MagicBackgroundScreen
        reviveComposeDispatcher()
        magic.stateHolder.updateEditContent("a quiet lake") // as the picture's description arrives
        settleMainLooper()
        val nodes = magic.requireView().semanticsNodes()
        // Each is drawn in the panel: a node clipped out of it has empty bounds.
        for (shown in listOf("a quiet lake", magic.getString(R.string.ai_background_prompt_title), magic.getString(R.string.icon_magic_album))) {
            assertFalse(shown, nodes.single { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(shown) }.boundsInRoot.isEmpty)
        }
        nodes.tap(magic.getString(R.string.icon_magic_album)) // the recommendation row's album entry
        settleMainLooper()
        assertEquals(AlbumScreen::class.java, activity.shownScreen()?.javaClass) // for another photo
        (activity.shownScreen() as AlbumScreen).navController.popBackStack()
        settleMainLooper()
    }

    /**
     * From home's AI background on a picture the run makes, then on a second one: remove-bg's cut-out goes on to the
     * screen, a typed description's Done generates (the segment mode hands the picture over as the keep area) and the
     * stand-in service's results open the results screen, whose Save asks a free user for the member page and saves a
     * member's result to the gallery.
     */
    @Test
    fun aDescriptionsGenerationReachesItsResults() {
        for ((id, size) in listOf(15L to (160 to 120), 16L to (120 to 160))) {
            val album = openFromHomeWithPicked(cachedImage(id, "bg$id.png", size.first, size.second)) { it.startMagicBackground() } as AlbumScreen
            val activity = album.requireActivity()
            album.navController.openScreenWithCallback(RemoveBgScreen.route, StartScreenAction(MagicBackgroundScreen.key, null, "homepage"))
            reviveComposeDispatcher()
            settleUntil { activity.shownScreen() is MagicBackgroundScreen ||
                (activity.shownScreen() as? RemoveBgScreen)?.stateHolder?.pageIndexFlow?.value == 1 }
            (activity.shownScreen() as? RemoveBgScreen)?.let { RemoveBgScreen.navigateNext(it) } // the cut-out result's next step
            settleUntil { activity.shownScreen() is MagicBackgroundScreen }
            val magic = activity.shownScreen() as MagicBackgroundScreen
            settleMainLooper()
            magic.stateHolder.updateEditContent("a quiet lake") // typed into the description
            GenerateBackgroundAction(magic).invoke() // the description field's Done
            settleUntil { activity.shownScreen() is MagicSaveScreen }
            setMember(id == 16L) // the first picture's user stays free, the second's is a member
            (activity.shownScreen() as MagicSaveScreen).run { assertSave(id == 16L, size.first, size.second); navController.popBackStack() }
            settleMainLooper()
        }
    }

    @Test
    fun tappingTheDescriptionOpensItsEditField() {
        val activity = composeContent(mutableStateOf("a beach"))
        assertEquals(0, activity.fields().size)
        activity.composedNodes().tap("a beach")
        frame()
        assertEquals(1, activity.fields().size)
    }

    @Test
    fun theEditFieldHoldsTheDescriptionGivenLater() {
        val text = mutableStateOf("")
        val activity = composeContent(text)
        text.value = "a beach" // the picture's description, once classified
        frame()
        activity.composedNodes().tap("a beach")
        frame()
        assertEquals("a beach", activity.fields().single().config[SemanticsProperties.EditableText].text)
    }

    @Test
    fun thePromptsFirstPageShowsItsMessageAndPictures() {
        val (view, sizes) = promptPage(0)
        assertTrue(view.semanticsNodes().any { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text ==
            view.context.getString(R.string.magic_alert_message) })
        assertTrue(40 to 40 in sizes) // the page's icon
        assertTrue(242 to 118 in sizes) // the page's picture
    }

    @Test
    fun thePromptsSecondPageShowsItsPictures() {
        assertTrue(214 to 75 in promptPage(1).second) // the page's top picture
    }

    /** The prompt's pager opened on [page], and the sizes (in dp) of its layout nodes: the pictures carry no semantics. */
    private fun promptPage(page: Int): Pair<View, List<Pair<Int, Int>>> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        CoroutineScope(Dispatchers.Main + clock).launch { recomposer.runRecomposeAndApplyChanges() }
        val view = ComposeView(activity).apply {
            setParentCompositionContext(recomposer)
            setContent { MagicPagerDialogView(Modifier.fillMaxWidth().height(232.dp), page) {} }
        }
        activity.setContentView(view)
        repeat(3) { frame() }
        fun LayoutInfo.all(): List<LayoutInfo> = listOf(this) +
            (javaClass.getMethod("getChildren\$ui_release").invoke(this) as List<LayoutInfo>).flatMap { it.all() }
        val dp = activity.resources.displayMetrics.density
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode.layoutInfo
        return view to root.all().map { (it.width / dp).roundToInt() to (it.height / dp).roundToInt() }
    }

    private val clock = BroadcastFrameClock()
    private val recomposer = Recomposer(Dispatchers.Main + clock)

    private fun frame() { Snapshot.sendApplyNotifications(); clock.sendFrame(0L); settleMainLooper() }

    private fun Activity.fields() = composedNodes().filter { SemanticsActions.SetText in it.config }

    /** The screen's content in its non-editing mode showing [text], in a view of its own that recomposes on [frame]. */
    private fun composeContent(text: State<String>): Activity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        CoroutineScope(Dispatchers.Main + clock).launch { recomposer.runRecomposeAndApplyChanges() }
        activity.setContentView(ComposeView(activity).apply {
            setParentCompositionContext(recomposer)
            setContent { CompositionLocalProvider(LocalDarkTheme provides true) {
                MagicBackgroundContent(renderContent = {}, onLeadingContentClick = {}, onTrailingContentClick = {},
                    recommendedList = emptyList(), onRecommendedItemClick = {}, onManualClick = {}, onTextFiledDone = {},
                    text = text.value, progressCallback = { _, _ -> }, onSliderThumbPressed = {},
                    onAutoModeSelected = {}, onDaubModeSelected = {}, onEditorExit = {})
            } }
        })
        settleMainLooper()
        return activity
    }

    @After
    fun stopRecomposing() = recomposer.cancel()

    @After
    fun firstLaunchAgain() { // the stores outlive the test: later tests start from a first launch again (the content-only tests start no app)
        if (GlobalContext.getOrNull() != null) { setOnboarded(false); setMember(false) }
    }
}
