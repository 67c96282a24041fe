package com.lormeren.video.business.home

import android.Manifest
import android.content.ContextWrapper
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.lormeren.video.R
import com.lormeren.video.business.bodytune.BodyTuneSwitchFunction0
import com.lormeren.video.business.enhance.guide.EnhanceGuideScreen
import com.lormeren.video.data.database.BvDatabase
import com.lormeren.video.data.database.dao.DufflePopDeletionAdapter
import com.lormeren.video.data.database.dao.DufflePopInsertAdapter
import com.lormeren.video.data.database.entity.ButtonResult
import com.lormeren.video.data.database.entity.DufflePopEntity
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.AdjustRepository
import com.lormeren.video.data.repository.SettingsRepository
import com.lormeren.video.dialog.DufflePopContent
import com.lormeren.video.dialog.DufflePopDialog
import com.lormeren.video.business.web.WebScreen
import com.lormeren.video.allFragments
import com.lormeren.video.finishStartSteps
import com.lormeren.video.launchApp
import com.lormeren.video.launchToHome
import com.lormeren.video.project.ProjectRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.semanticsNodes
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.popupEntity
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.androidx.data.preferences.saveBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import theme.LocalDarkTheme

/**
 * What reaches a started home: a link the activity hands on (a push's) opens its feature, as does the
 * install-attribution link once the start steps are done, which is then consumed, so going back to home doesn't
 * open it again; a background task that finishes is announced with its name, for five seconds, and the announcement's
 * "See" opens the portfolio tab; a banner's web link opens in the web screen; from the start, the storage rationale's OK
 * ends the start steps (home then asks for the album permission, not the rationale again) and the popup service's popup
 * shows, and the link its button hands back opens its feature; a picture popup's tap opens the
 * popup's own link; a popup's cancel button, and a picture popup's close mark, close it without a link.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenDeepLinkTest {
    private lateinit var activity: FragmentActivity

    private fun startHome(): HomeScreen {
        startAppProcess()
        setOnboarded(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        activity = launchApp()
        settleUntil { activity.shownScreen() is HomeScreen }
        return activity.shownScreen() as HomeScreen
    }

    private fun openedAndBack(home: HomeScreen) {
        settleUntil { activity.shownScreen() is EnhanceGuideScreen }
        home.navController.popBackStack()
        settleUntil { activity.shownScreen() is HomeScreen }
    }

    @Test
    fun linksOpenTheirFeatureOnce() {
        val home = startHome()
        home.mainShareStateHolder.keyword.value = "airbrushvideo://media_editor?type=enhance" // as BvActivity stores a push's link
        openedAndBack(home)
        assertEquals("", home.mainShareStateHolder.keyword.value)

        val bootstrap = home.homeScreenStateHolder
        settleUntil { bootstrap.showPermissionRationales.value }
        bootstrap.hasPopWindowShowed.value = true // no popup of the popup service over home: this home has shown one
        BodyTuneSwitchFunction0(bootstrap, 1).invoke() // the storage rationale's dismissal ends the start steps
        settleUntil { bootstrap.isBoostrapStepsFinished.value }
        val adjust = GlobalContext.get().get<AdjustRepository>()
        adjust.launchReceivedDeeplink(Uri.parse("airbrushvideo://enhance_popup"))
        openedAndBack(home)
        assertEquals(listOf<String?>(null), adjust.deeplinkFlowShared.replayCache)
    }

    @Test
    fun aFinishedTaskIsAnnounced() {
        startHome()
        val done = MultiTaskUiData(0, MultiTaskState.SUCCESS, MultiTaskType.ENHANCE, "task_done", null, null, 0, 0, 0, 0,
            MediaType.VIDEO, 100, null, false, false, false, "Sunset clip")
        runBlocking { GlobalContext.get().get<ProjectRepository>().multitaskRepository.events.emit(done) } // as a task's success is sent
        settleMainLooper()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.text_task_complete_tips, "Sunset clip"),
            ((popup.contentView as ViewGroup).getChildAt(0) as TextView).text.toString())
        settleUntil { !popup.isShowing } // it goes away by itself after five seconds
    }

    @Test
    fun aFinishedTasksSeeLinkOpensThePortfolioTab() {
        val home = startHome()
        val tabs = mutableListOf<MainTabType>()
        val watching = MainScope().launch { home.mainShareStateHolder.selectedTab.collect { tabs += it } }
        home.showTaskCompleted("Sunset clip") // as a finished task is announced
        settleMainLooper()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        (popup.contentView as ViewGroup).getChildAt(2).performClick() // its "See" link
        settleMainLooper()
        watching.cancel()
        assertFalse(popup.isShowing)
        assertTrue(tabs.toString(), MainTabType.PROJECTS_PORTFOLIO in tabs)
        assertEquals(HomeProjectStateHolder.TabEnterType.TOAST, home.mainShareStateHolder.tabEnterType)
    }

    @Test
    fun aBannersWebLinkOpensInTheWebScreen() {
        val home = startHome()
        home.openHomeBannerLink("https://example.com/summer-offer") // a banner's tap, as HomeScreenContentUpdater wires it
        settleUntil { activity.shownScreen() is WebScreen }
        assertEquals("https://example.com/summer-offer", (activity.shownScreen() as WebScreen).url)
    }

    @Test
    fun theServedPopupShowsOnceTheStartStepsFinishAndItsButtonOpensItsLink() {
        activity = launchToHome() // from the start: the popup service's popup was fetched and stored as the app started
        val bootstrap = activity.finishStartSteps().homeScreenStateHolder
        settleUntil { bootstrap.albumPermissionEnable.value } // home then asks for the album permission, and the user says yes
        assertFalse(bootstrap.showPermissionRationales.value) // the rationale doesn't come back
        settleUntil { dialog() != null }
        val served = collectedPopup(dialog()!!)
        assertEquals("Enhance is new", served.popup_config.title) // the popup service's popup
        DufflePopContent.consumeAndNavigate(dialog()!!, mutableStateOf(served)) // as its Try it button does
        settleUntil { activity.shownScreen() is EnhanceGuideScreen } // home gets the link the dialog hands back
    }

    @Test
    fun aMediaPopupsTapOpensThePopupsOwnLink() {
        composePopup(popup.copy(popup_type = 3, popup_config = popup.popup_config.copy( // a picture popup: no buttons, its own link
            confirm_button = ButtonResult(0, ""), deeplink = "airbrushvideo://media_editor?type=enhance")))
        tapNode { it.config.getOrNull(SemanticsProperties.Role) == Role.Image } // a tap on the picture
        settleUntil { activity.shownScreen() is EnhanceGuideScreen }
    }

    @Test
    fun aPopupsCancelButtonClosesItWithoutALink() {
        composePopup(popup.copy(popup_config = popup.popup_config.copy(cancel_button = ButtonResult(1, "Later"))))
        tapNode { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == "Later" }
        settleUntil { dialog() == null }
        repeat(20) { settleMainLooper() } // as long as a handed-back link takes to open
        assertTrue(activity.shownScreen() is HomeScreen) // it handed back no link: home stays
    }

    @Test
    fun aPicturePopupsCloseMarkClosesItWithoutALink() {
        composePopup(popup.copy(popup_type = 3, popup_config = popup.popup_config.copy(close_angle_mark = 1)))
        tapNode { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == activity.getString(R.string.icon_close) }
        settleUntil { dialog() == null }
        repeat(20) { settleMainLooper() } // as long as a handed-back link takes to open
        assertTrue(activity.shownScreen() is HomeScreen) // it handed back no link: home stays
    }

    /** Stores the popup as the popup service's rows are, ends the start steps and waits for the popup's dialog. */
    private fun shownPopup(entity: DufflePopEntity): DufflePopDialog {
        val bootstrap = startHome().homeScreenStateHolder
        runBlocking(Dispatchers.IO) { db.runInTransaction(Runnable { DufflePopInsertAdapter(db).insert(entity) }) }
        settleUntil { bootstrap.showPermissionRationales.value }
        BodyTuneSwitchFunction0(bootstrap, 1).invoke() // the storage rationale's dismissal ends the start steps
        settleUntil { dialog() != null }
        return dialog()!!
    }

    /** The popup that the dialog shows, collected as its content collects it. */
    private fun collectedPopup(shown: DufflePopDialog): DufflePopEntity {
        shown.lifecycleScope.launch { shown.stateHolder3.topDialogEntity.collect {} }
        settleUntil { shown.stateHolder3.topDialogEntity.value != null }
        return shown.stateHolder3.topDialogEntity.value!!
    }

    /** Shows the popup and composes the dialog's content (its first composition is read). */
    private fun composePopup(entity: DufflePopEntity) {
        val shown = shownPopup(entity)
        collectedPopup(shown)
        activity.addContentView(ComposeView(activity).apply { setContent {
            CompositionLocalProvider(LocalViewModelStoreOwner provides shown, LocalDarkTheme provides true) { DufflePopContent(shown)() }
        } }, ViewGroup.LayoutParams(1, 1))
    }

    private fun dialog(): DufflePopDialog? = activity.allFragments().filterIsInstance<DufflePopDialog>().firstOrNull()

    private fun tapNode(match: (SemanticsNode) -> Boolean) { // in this test's dialog windows: earlier tests' stay composed
        fun node() = ShadowDialog.getShownDialogs().filter { d -> generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === activity } }
            .flatMap { it.window!!.decorView.semanticsNodes() }.firstOrNull(match)
        settleUntil { node() != null }
        node()!!.config[SemanticsActions.OnClick].action!!()
    }

    private val db get() = GlobalContext.get().get<BvDatabase>()
    private val popup = popupEntity("home_test_popup", 1).let {
        it.copy(popup_config = it.popup_config.copy(confirm_button = ButtonResult(1, "Try it", "airbrushvideo://media_editor?type=enhance")))
    }

    @After
    fun firstLaunchAgain() = runBlocking { // the stores outlive the test: later tests start from a first launch again
        setOnboarded(false)
        withContext(Dispatchers.IO) { db.runInTransaction(Runnable { DufflePopDeletionAdapter(db).handle(popup) }) }
        GlobalContext.get().get<SettingsRepository>().settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showPermissionRationalesDialogOnBootstrap, true)
    }
}
