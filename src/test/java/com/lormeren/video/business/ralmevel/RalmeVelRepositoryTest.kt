package com.lormeren.video.business.ralmevel

import android.content.Context
import android.os.Looper
import androidx.room.Room
import app.cylaro.MtAigcInitializer
import com.lormeren.video.R
import com.lormeren.video.RalmeVelStateFactory
import com.lormeren.video.data.database.RalmeVelProjectDatabase
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectProcessingStage
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.project.ralmevel.RalmeVelProjectRepository
import com.lormeren.video.settleMainLooper
import com.lormeren.video.startAppProcess
import com.lormeren.video.storageClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.renvozo.library.mtaigc.MtAigcCallback
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcResponse
import com.renvozo.library.mtaigc.resource.UrlAigcResource
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * Videos and a prompt saved on the fast-clip screen become a stored project; once its cloud task runs
 * (stage and task id stored), the next launch lists it from the database and dispatches its task again,
 * and how that task ends (here: the result of a task pushed to the AI task service) is stored on the project;
 * a processing project whose videos were deleted meanwhile is marked failed.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelRepositoryTest {

    @Test
    fun processingProjectsResumeOnNextLaunch() = runBlocking<Unit> {
        startAppProcess()
        val (clip11, clip12, clip13) = (11..13).map { storageClip("$it.mp4", 5_000) } // the phone's clips
        settleMainLooper()
        val koin = GlobalContext.get()
        val album = koin.get<AlbumRepository>()
        val projects = koin.get<RalmeVelProjectRepository>()
        val holder = koin.get<RalmeVelStateHolder>()
        var repository = projects
        suspend fun stored(id: String, test: (RalmeVelProjectEntity) -> Boolean) = repository.awaitStored(id, test)
        suspend fun project(videos: List<MediaItem>, prompt: String, taskId: String): String {
            holder.startNewProject()
            album.updateMedias(videos)
            holder.updatePrompt(prompt)
            settleMainLooper()
            holder.saveDraft()
            val id = projects.projectsFlow.first().single { it.prompt == prompt }.projectId
            assertEquals(videos.size, stored(id) { it.state == RalmeVelProjectState.DRAFT }.sourceVideoPaths.count { it == ',' } + 1)
            projects.setStage(id, RalmeVelProjectProcessingStage.AiAnalyzing) // what send() stores
            stored(id) { it.state == RalmeVelProjectState.PROCESSING }
            projects.setTitle(id, taskId) // what the running task stores when the cloud task id arrives
            stored(id) { it.aigcTaskId == taskId }
            return id
        }
        val pushed = CompletableFuture<MtAigcResponse>().also { done -> // the kept project's cloud task, on its two videos
            MtAigcInitializer.createRequest(true).submitImageTask(MtAigcRequest(arrayOf(UrlAigcResource("https://cdn/11.mp4"),
                UrlAigcResource("https://cdn/12.mp4")), "fast_clip", "cozeflow", "fast_clip", "{}"),
                object : MtAigcCallback { override fun onResult(response: MtAigcResponse) { done.complete(response) } })
        }.get(30, TimeUnit.SECONDS).rawResult!!.result!!.id
        val kept = project(listOf(clip11, clip12), "our trip, fast", pushed)
        val lost = project(listOf(clip13), "the dog", "task_lost")
        RuntimeEnvironment.getApplication().contentResolver.delete(clip13.uri, null, null) // the user deletes the clip

        // Next launch: the new process opens the database afresh (as getInstance does), Koin builds the project
        // repository over it and, for RalmeVelTaskManager (created at start), the task repository through
        // RalmeVelStateFactory; then the data module loads the repositories.
        val database = Room.databaseBuilder(koin.get<Context>(), RalmeVelProjectDatabase::class.java, "ralmevel_project_database").build()
        val reloaded = RalmeVelProjectRepository(database).also { repository = it }
        koinApplication { modules(module { single { reloaded }; single { album }; single { RalmeVelStateFactory().invoke(this, it) } }) }
            .koin.get<RalmeVelRepository>()
        shadowOf(Looper.getMainLooper()).idle()
        reloaded.initialize()
        settleMainLooper()

        val failed = stored(lost) { it.state == RalmeVelProjectState.FAILED }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ralmevel_generate_message_failure), failed.failureReason)
        assertEquals(listOf(lost, kept), reloaded.projectsFlow.first { it.size == 2 }.map { it.projectId })
        fun dispatched() = ShadowLog.getLogsForTag("AIGC_ENHANCE").any { "resume dispatch projectId=$kept, taskId=$pushed, videos=2" in it.msg }
        repeat(10) { if (!dispatched()) settleMainLooper() } // its videos are looked up off the main thread first
        assertTrue(dispatched())
        stored(kept) { it.state == RalmeVelProjectState.SUCCESS } // how the resumed task ends (the stand-in's plan) reaches its project
    }
}

/**
 * Waits until project [id] is stored in a state that passes [test], and the repository's own copy of it too (its
 * database observer, off the main thread, takes the row in later, and an emission of the rows from before can still
 * replace it), and answers the stored row. Polled with one-shot reads: a live query set up while Room adds its change
 * triggers can miss the update for good.
 */
internal suspend fun RalmeVelProjectRepository.awaitStored(id: String, test: (RalmeVelProjectEntity) -> Boolean = { true }) =
    withTimeoutOrNull(10_000) {
        while (dao.observeAll().first().none { it.projectId == id && test(it) } || findProject(id)?.let(test) != true) delay(10)
        dao.observeAll().first().single { it.projectId == id }
    } ?: throw AssertionError("project $id is not stored in the expected state")
