package com.lormeren.video.business.home

import android.Manifest
import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.lormeren.video.R
import com.lormeren.video.business.bodytune.BodyTuneSwitchFunction0
import com.lormeren.video.data.datasource.preferences.AppSettingsKeys
import com.lormeren.video.data.repository.SettingsRepository
import com.nordadex.androidx.data.preferences.saveBoolean
import com.lormeren.video.composable.LocalFragment
import com.lormeren.video.data.database.EditorDraftDatabase
import com.lormeren.video.launchToHome
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.setOnboarded
import com.lormeren.video.settleMainLooper
import com.lormeren.video.settleUntil
import com.lormeren.video.shownScreen
import com.lormeren.video.startAppProcess
import draft.EditorDraft
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import java.util.LinkedList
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
import theme.LocalDarkTheme

/**
 * The projects tab lists the editor's drafts: an unsaved one under "Current", a saved one under
 * "Portfolio". Renaming one renames it in the list and the store; duplicating one stores a copy and
 * says so; in batch mode "select all" on a tab selects that tab's projects and a second press clears
 * them; confirming the batch delete removes the projects from both lists and the store, empties the
 * selection and leaves batch mode. A long press on a project starts batch mode with nothing selected;
 * a ticked project stays ticked when the list hands a fresh copy of it, and a tap on its row unticks it.
 * A tap on a draft whose clip is gone says so; on a saved work whose file is gone, it offers the lost-file dialog.
 */
@RunWith(RobolectricTestRunner::class)
class HomeProjectStateHolderTest {

    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun draftsAreListedByTabRenamedDuplicatedAndBatchDeleted() {
        startAppProcess()
        settleMainLooper()
        val koin = GlobalContext.get()
        val dao = koin.get<EditorDraftDatabase>().draftDao()
        val holder = koin.get<HomeProjectStateHolder>()
        val app = RuntimeEnvironment.getApplication()
        val screen = MainScope().launch { // the tab's collections
            launch { holder.ongoingList.collect {} }
            launch { holder.completedList.collect {} }
        }
        val open = EditorDraft(draftId = "draft_open", sourcePath = "/sdcard/a.mp4", createTime = 1_700_000_000_000L, title = "11-14-2023")
        val saved = EditorDraft(draftId = "draft_saved", sourcePath = "/sdcard/b.jpg", createTime = 1_700_000_100_000L, title = "11-14-2023-1", isSaved = true)
        koin.get<EditorDraftRepository>().run { insertNewDraft(open); insertNewDraft(saved) } // as the editor saves them
        val mine = mutableSetOf(open.draftId, saved.draftId)
        fun ongoing() = holder.ongoingList.value.filter { it.processId in mine }
        fun completed() = holder.completedList.value.filter { it.processId in mine }
        fun stored() = runBlocking(Dispatchers.IO) { dao.getDrafts().first().filter { it.draftId in mine }.associate { it.draftId to it.name } }
        fun until(done: () -> Boolean) { repeat(10) { if (!done()) settleMainLooper() }; assertTrue(done()) }

        until { ongoing().size == 1 && completed().size == 1 }
        assertEquals(open.draftId, ongoing().single().processId)
        assertEquals(saved.draftId, completed().single().processId)

        holder.renameProject(ongoing().single(), "Beach")
        until { ongoing().singleOrNull()?.title == "Beach" && stored()[open.draftId] == "Beach" }

        DuplicateProjectAction(holder, app, mutableStateOf(SheetValue.Expanded))(ongoing().single()) // the more sheet's duplicate, as AirVidMainScreenView wires it
        fun copy() = runBlocking(Dispatchers.IO) { dao.getDrafts().first().firstOrNull { it.parentId == open.draftId && it.draftId != open.draftId }?.draftId }
        until { copy() != null }
        mine += copy()!!
        until { ongoing().size == 2 }
        assertEquals(app.getString(R.string.home_project_duplicated), toast())

        holder.setBatchModel(true) // long press
        holder.clickAllSelect(ongoing())
        assertEquals(ongoing(), holder.selectedDataList.value.toList())
        holder.clickAllSelect(ongoing())
        assertTrue(holder.selectedDataList.value.isEmpty())
        (ongoing() + completed()).forEach { holder.onCheckChanged(it, true) }
        val batchDialog = mutableStateOf(true)
        ExitBatchModeAction(mutableStateOf(SheetValue.Expanded), batchDialog, holder).invoke() // the batch delete's confirm, as AirVidMainScreenView wires it
        assertTrue(holder.selectedDataList.value.isEmpty())
        assertFalse(holder.isBatchModel.value || batchDialog.value)
        until { ongoing().isEmpty() && completed().isEmpty() && stored().isEmpty() }
        screen.cancel()
    }

    @Test
    fun longPressStartsBatchModeWithNothingSelected() {
        val activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        val holder = home.homeProjectStateHolder
        val draft = EditorDraft(draftId = "draft_batch", sourcePath = "/sdcard/c.mp4", title = "Left selected") // the newest: the tab's first row
        val drafts = GlobalContext.get().get<EditorDraftRepository>()
        drafts.insertNewDraft(draft)
        val lists = MainScope().launch { holder.ongoingList.collect {} }
        settleUntil { holder.ongoingList.value.any { it.processId == draft.draftId } }
        holder.onCheckChanged(holder.ongoingList.value.first { it.processId == draft.draftId }, true) // a selection left from an earlier batch
        projectsTab(activity, home) // the draft's row, pressed long
            .first { SemanticsActions.OnLongClick in it.config && it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == draft.title } == true }
            .config[SemanticsActions.OnLongClick].action!!()
        assertTrue(holder.isBatchModel.value)
        assertTrue(holder.selectedDataList.value.isEmpty())
        drafts.deleteProjects(listOf(draft.draftId))
        settleUntil { holder.ongoingList.value.none { it.processId == draft.draftId } }
        lists.cancel()
        setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
    }

    @Test
    fun aSelectedProjectStaysTickedWhenTheListHandsAFreshCopy() {
        val activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        val holder = home.homeProjectStateHolder
        val draft = EditorDraft(draftId = "draft_ticked", sourcePath = "/sdcard/d.mp4", title = "Picked")
        val drafts = GlobalContext.get().get<EditorDraftRepository>()
        drafts.insertNewDraft(draft)
        val lists = MainScope().launch { holder.ongoingList.collect {} }
        fun row() = holder.ongoingList.value.firstOrNull { it.processId == draft.draftId }
        settleUntil { row() != null }
        holder.setBatchModel(true)
        holder.onCheckChanged(row()!!, true) // ticked in batch mode
        holder.renameProject(row()!!, "Picked again") // the list hands a fresh copy, as a running task's progress does
        settleUntil { row()?.title == "Picked again" }
        val row = projectsTab(activity, home)
            .first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Picked again" } == true }
        assertEquals(ToggleableState.On, row.all().firstNotNullOf { it.config.getOrNull(SemanticsProperties.ToggleableState) }) // the row's check box
        row.config[SemanticsActions.OnClick].action!!() // a tap on the ticked row unticks it
        assertTrue(holder.selectedDataList.value.isEmpty())
        holder.setBatchModel(false)
        holder.clearSelectedData()
        drafts.deleteProjects(listOf(draft.draftId))
        settleUntil { row() == null }
        lists.cancel()
        setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
    }

    @Test
    fun aProjectWhoseFileIsGoneSaysSoOnItsTap() {
        val activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        val bootstrap = home.homeScreenStateHolder
        settleUntil { bootstrap.showPermissionRationales.value || bootstrap.isBoostrapStepsFinished.value }
        bootstrap.hasPopWindowShowed.value = true // no popup of the popup service over home: this home has shown one
        if (!bootstrap.isBoostrapStepsFinished.value) BodyTuneSwitchFunction0(bootstrap, 1).invoke() // the storage rationale's dismissal ends the start steps
        settleUntil { bootstrap.isBoostrapStepsFinished.value } // until then a tap on a project does nothing
        val projects = home.homeProjectStateHolder
        val draft = EditorDraft(draftId = "draft_lost", sourcePath = "/sdcard/gone.mp4", title = "Gone") // its clip was deleted since
        val work = EditorDraft(draftId = "work_lost", sourcePath = "/sdcard/gone.mp4", title = "Gone too", savePath = "/sdcard/gone_out.mp4", isSaved = true)
        val drafts = GlobalContext.get().get<EditorDraftRepository>()
        drafts.insertNewDraft(draft)
        drafts.insertNewDraft(work)
        val lostDialog = mutableListOf<Boolean>()
        val lists = MainScope().launch {
            launch { projects.ongoingList.collect {} }
            launch { projects.completedList.collect {} }
            launch { projects.isShowResSourceLostDialog.collect { lostDialog += it } } // as the lost-file dialog reads it
        }
        fun rows() = (projects.ongoingList.value + projects.completedList.value).filter { it.processId in setOf(draft.draftId, work.draftId) }
        settleUntil { rows().size == 2 }
        home.onItemClick(rows().first { it.processId == draft.draftId }) // the row's tap, as HomeScreenContentUpdater wires it
        settleMainLooper()
        assertEquals(activity.getString(R.string.tip_source_lost), toast())
        home.onItemClick(rows().first { it.processId == work.draftId })
        settleUntil { lostDialog == listOf(true) }
        assertTrue(activity.shownScreen() is HomeScreen)
        drafts.deleteProjects(listOf(draft.draftId, work.draftId))
        settleUntil { rows().isEmpty() }
        lists.cancel()
        setOnboarded(false) // the stores outlive the test: later tests start from a first launch again
        runBlocking { GlobalContext.get().get<SettingsRepository>().settingsPreferences.dataStore.saveBoolean(AppSettingsKeys.showPermissionRationalesDialogOnBootstrap, true) }
    }

    @Test
    fun savingOnlyTasksOneOfWhichFailsSaysFailedOnce() {
        val activity = launchToHome()
        val home = activity.shownScreen() as HomeScreen
        val holder = home.homeProjectStateHolder
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) // as the user allows
        val task = HomeProjectItemData(processId = "task_gone", modifiedTime = 0L, projectTabType = ProjectTabType.PORTFOLIO,
            projectItemType = ProjectItemType.TASK, sourcePath = null, savePath = null, mediaType = MediaType.IMAGE, title = "Gone",
            fileSize = 0L, duration = 0L, width = 1, height = 1, progress = 100, isShowRedDot = false, isSaved = false) // no such task: its save fails
        holder.selectedDataList.value = LinkedList(listOf(task))
        ShadowToast.reset()
        holder.saveSelectedProjects(home)
        settleUntil { ShadowToast.shownToastCount() > 0 }
        repeat(5) { settleMainLooper() }
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(activity.getString(R.string.home_project_save_failed), toast())
        holder.selectedDataList.value = LinkedList()
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** Draws home, on its projects tab, in a view of its own and hands its nodes. */
    private fun projectsTab(activity: Activity, home: HomeScreen): List<SemanticsNode> {
        home.mainShareStateHolder.selectTab(MainTabType.PROJECTS_CURRENT) // home's content starts on the projects tab
        val recomposer = Recomposer(Dispatchers.Main) // its effects run on Main whatever test ran before
        val view = ComposeView(activity).apply {
            setParentCompositionContext(recomposer)
            setContent { CompositionLocalProvider(LocalViewModelStoreOwner provides home, LocalFragment provides home, LocalDarkTheme provides true) { home.onCreateView()() } }
        }
        activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        settleMainLooper()
        return (view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode.all().also { recomposer.cancel() }
    }

    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
}
