package com.lormeren.video.project.ralmevel

import com.lormeren.video.R
import com.lormeren.video.data.database.RalmeVelProjectDatabase
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectState
import com.lormeren.video.startAppProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * On the next launch the fast-clip projects are cleaned up as they load: one made a week or more ago is
 * deleted, and one whose upload was cut off by the app being closed (processing, no cloud task yet) is
 * stored as failed with the reason. A draft or duplicate handed to the repository is stored.
 */
@RunWith(RobolectricTestRunner::class)
class RalmeVelProjectRepositoryTest {

    @Test
    fun nextLaunchDeletesWeekOldProjectsAndFailsInterruptedOnes() {
        startAppProcess()
        val database = GlobalContext.get().get<RalmeVelProjectDatabase>()
        val dao = database.projectDao()
        val now = System.currentTimeMillis()
        fun project(id: String, created: Long, state: RalmeVelProjectState) =
            RalmeVelProjectEntity(id, created, created, "", "prompt", "[]", state)
        runBlocking(Dispatchers.IO) {
            dao.insert(project("old", now - 8 * 86_400_000L, RalmeVelProjectState.SUCCESS))
            dao.insert(project("cut_off", now, RalmeVelProjectState.PROCESSING))
        }

        // The next process builds the repository over the stored projects and the data module loads it.
        runBlocking { RalmeVelProjectRepository(database).initialize() }

        val stored = runBlocking(Dispatchers.IO) { dao.getAll() }.associateBy { it.projectId }
        assertFalse("old" in stored)
        assertEquals(RalmeVelProjectState.FAILED, stored.getValue("cut_off").state)
        assertEquals(
            RuntimeEnvironment.getApplication().getString(R.string.ralmevel_toast_background_make_video_fail_app_killed),
            stored.getValue("cut_off").failureReason
        )
    }

    @Test
    fun aDraftAndADuplicateHandedInAreStored() {
        startAppProcess()
        val database = GlobalContext.get().get<RalmeVelProjectDatabase>()
        val repository = RalmeVelProjectRepository(database)
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            repository.createDraft(RalmeVelProjectEntity("draft_in", now, now, "", "prompt", "[]", RalmeVelProjectState.DRAFT))
            repository.duplicateProject(RalmeVelProjectEntity("copy_in", now, now, "", "prompt", "[]", RalmeVelProjectState.DRAFT))
            assertNotNull(database.projectDao().getById("draft_in"))
            assertNotNull(database.projectDao().getById("copy_in"))
        }
    }
}
