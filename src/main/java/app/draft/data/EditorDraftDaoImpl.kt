/*
 * Implements the draft DAO over a Room database: each write runs in its own transaction through a
 * prepared insert, update or delete adapter, and the two reads return Flows that re-run their
 * query when the named table changes. Every write first asserts it is not inside a suspending
 * transaction, so writes are blocking calls.
 */
package app.draft.data

import androidx.room.RoomDatabase
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import com.lormeren.video.data.database.EditorDraftDatabase
import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity
import com.lormeren.video.data.database.entity.draft.EditorDraftEntity
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST")
class EditorDraftDaoImpl(@JvmField val database: EditorDraftDatabase) : DraftDao {
    val `__db`: RoomDatabase = database

    val __insertAdapterOfEditorDraftEntity: EditorDraftInsertAdapter

    val __insertAdapterOfDraftNameCountEntity: DraftNameCountInsertAdapter

    val __updateAdapterOfEditorDraftEntity: EditorDraftUpdateAdapter

    val __deleteAdapterOfEditorDraftEntity: EditorDraftDeleteAdapter

    init {
        // Adapters are built once per DAO and reused for every call.
        this.__insertAdapterOfEditorDraftEntity = EditorDraftInsertAdapter(database)
        this.__insertAdapterOfDraftNameCountEntity = DraftNameCountInsertAdapter(database)
        this.__updateAdapterOfEditorDraftEntity = EditorDraftUpdateAdapter(database)
        // Constructed but not kept
        DraftNameCountDeleteAdapter(database)
        this.__deleteAdapterOfEditorDraftEntity = EditorDraftDeleteAdapter(database)
    }

    /**
     * Applies an update, not an insert, for every entity in one transaction, so all rows change or
     * none do; entities without a matching row are not added.
     */
    public override fun saveDrafts(list: ArrayList<EditorDraftEntity>) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __updateAdapterOfEditorDraftEntity.handleMultiple(list)
            `__db`.setTransactionSuccessful()
        } finally {
            // endTransaction in finally rolls back whenever setTransactionSuccessful was not
            // reached, e.g. when the adapter throws.
            `__db`.endTransaction()
        }
    }

    public override fun insertNameCount(entity: DraftNameCountEntity) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __insertAdapterOfDraftNameCountEntity.insert(entity)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    public override fun insertDraft(entity: EditorDraftEntity) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __insertAdapterOfEditorDraftEntity.insert(entity)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    public override fun updateDraft(entity: EditorDraftEntity) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __updateAdapterOfEditorDraftEntity.handle(entity)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    public override fun deleteDraft(entity: EditorDraftEntity) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __deleteAdapterOfEditorDraftEntity.handle(entity)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    /**
     * The query runs outside a transaction (false), and the Flow emits again whenever
     * editor_draft_entity is invalidated.
     */
    public override fun getDrafts(): Flow<List<EditorDraftEntity>> {
        val _sql: String = "select * from editor_draft_entity"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _tableNames: Array<String> = arrayOf("editor_draft_entity")
        return CoroutinesRoom.createFlow(`__db`, false, _tableNames, EditorDraftQuery(this, _statement)) as Flow<List<EditorDraftEntity>>
    }

    public override fun getNameCounts(): Flow<List<DraftNameCountEntity>> {
        val _sql: String = "select * from draft_name_count"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        val _tableNames: Array<String> = arrayOf("draft_name_count")
        // Same pattern as getDrafts, watching draft_name_count.
        return CoroutinesRoom.createFlow(`__db`, false, _tableNames, DraftNameCountQuery(this, _statement)) as Flow<List<DraftNameCountEntity>>
    }
}
