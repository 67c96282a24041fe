package com.lormeren.video.business.task

import app.media.task.MediaMsg
import com.lormeren.video.R
import com.lormeren.video.SingleMultiTaskRepositoryFactory
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.data.database.MultiTaskDatabase
import com.lormeren.video.project.multitasking.MultiTaskDependencies
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskType
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * On launch the task list shows the tasks stored by earlier sessions, grouped under "Today" and
 * "Yesterday", newest first; tasks a week old are dropped from the list and the database; the type
 * filter narrows the list; deleting a task removes it from the list and the database.
 */
@RunWith(RobolectricTestRunner::class)
class MultiTaskStateHolderTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun storedTasksAreListedByDayFilteredAndDeleted() {
        startAppProcess()
        val koin = GlobalContext.get()
        val database = koin.get<MultiTaskDatabase>()
        runBlocking(Dispatchers.IO) { database.clearAllTables() } // tasks that earlier tests in this JVM stored
        val dao = database.getMultiTaskDao()
        val day = 24 * 60 * 60 * 1000L
        val erased = EraserTaskBean().apply {
            state = MultiTaskState.SUCCESS
            mediaMsg = MediaMsg("/sdcard/in.mp4", "/files/out.mp4", mediaType = MediaType.VIDEO)
        }
        val enhanced = EnhanceTaskBean("/sdcard/in.jpg", EnhanceType.HD, null, null, MediaType.IMAGE)
            .apply { addTime -= day; state = MultiTaskState.FAILED }
        val expired = EraserTaskBean().apply { addTime -= 8 * day; state = MultiTaskState.SUCCESS }
        runBlocking(Dispatchers.IO) { listOf(erased, enhanced, expired).forEach { dao.insert(MultiTaskDependencies.toEntity(it)) } }
        fun storedIds() = runBlocking(Dispatchers.IO) { dao.getAll().first().map { it.taskId }.toSet() }

        // Next launch: Koin builds the repository with the app's factory, the data module loads it.
        val repository = SingleMultiTaskRepositoryFactory().invoke(koin.scopeRegistry.rootScope, parametersOf())
        runBlocking { repository.initialize() }
        val holder = MultiTaskStateHolder(repository, koin.get())
        val screen = MainScope().launch { holder.taskGroupList.collect {} } // the screen's collection
        fun shown() = holder.taskGroupList.value.map { group -> group.date to group.list.map { it.taskId } }
        // the list and the store follow off the main thread (the load, the expiry and the delete run on the IO pool)
        fun assertListed(groups: List<Pair<String, List<String>>>, stored: Set<String>? = null) {
            repeat(20) { if (shown() != groups || stored != null && storedIds() != stored) settleMainLooper() }
            assertEquals(groups, shown())
            stored?.let { assertEquals(it, storedIds()) }
        }
        val app = RuntimeEnvironment.getApplication()
        val (today, yesterday) = app.getString(R.string.task_list_today) to app.getString(R.string.task_list_yesterday)

        assertListed(listOf(today to listOf(erased.taskId), yesterday to listOf(enhanced.taskId)), setOf(erased.taskId, enhanced.taskId))
        holder.filterTaskType(MultiTaskType.ENHANCE)
        assertListed(listOf(yesterday to listOf(enhanced.taskId)))
        holder.filterTaskType(null)
        holder.cacheDeleteIds(listOf(erased.taskId)) // the delete dialog's confirm
        holder.cancelSelectedTasks()
        assertListed(listOf(yesterday to listOf(enhanced.taskId)), setOf(enhanced.taskId))
        screen.cancel()
    }
}
