package com.lormeren.video.project.draft

import appcontext.AppContextHolder
import com.lormeren.video.data.database.EditorDraftDatabase
import draft.EditorDraft
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A draft the editor saves is stored in the draft database, so a repository loaded afresh (as on the
 * next start, which the home projects tab reads) lists it; deleting the project removes it from the
 * list and from the database.
 */
@RunWith(RobolectricTestRunner::class)
class EditorDraftRepositoryTest {

    @Test
    fun savedDraftIsListedAfterReloadUntilDeleted() = runBlocking<Unit> {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.context = context
        // Koin binds the database this way and builds the repository over it.
        val database = EditorDraftDatabase.getInstance(context)
        val dao = database.draftDao()
        val editor = EditorDraftRepository(database).apply { initialize() }

        val draft = EditorDraft(
            draftId = "draft_test_1", sourcePath = "/sdcard/clip.mp4", createTime = 1_700_000_000_000L,
            title = "11-14-2023", duration = 4_000L, width = 1080, height = 1920,
        )
        editor.insertNewDraft(draft)
        // Polls one-shot reads, not a live query: the repository's own load query registers with Room at the same
        // time, and a second live query may then run before Room's change triggers exist and miss the insert for good.
        suspend fun stored() = dao.getDrafts().first().map { it.draftId }
        withTimeout(10_000) { while (draft.draftId !in stored()) delay(10) }

        val reloaded = EditorDraftRepository(database).apply { initialize() }
        val listed = withTimeout(10_000) {
            reloaded.draftsFlow.first { list -> list.any { it.draftId == draft.draftId } }
        }
        assertEquals(draft, listed.single { it.draftId == draft.draftId })

        reloaded.deleteProject(draft.draftId)
        withTimeout(10_000) {
            reloaded.draftsFlow.first { list -> list.none { it.draftId == draft.draftId } }
            while (draft.draftId in stored()) delay(10)
        }
    }
}
