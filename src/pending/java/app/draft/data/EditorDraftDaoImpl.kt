package app.draft.data

import androidx.room.RoomDatabase
import androidx.room.f_2
import androidx.room.s_2
import com.lormeren.video.data.database.EditorDraftDatabase
import com.lormeren.video.data.database.entity.draft.DraftNameCountEntity
import com.lormeren.video.data.database.entity.draft.EditorDraftEntity
import kotlinx.coroutines.flow.o0_2

@Suppress("UNCHECKED_CAST")
class EditorDraftDaoImpl(database: EditorDraftDatabase) : DraftDao {
    val `__db`: RoomDatabase = database

    val __insertAdapterOfEditorDraftEntity: EditorDraftInsertAdapter

    val __insertAdapterOfDraftNameCountEntity: DraftNameCountInsertAdapter

    val __updateAdapterOfEditorDraftEntity: EditorDraftUpdateAdapter

    val __deleteAdapterOfEditorDraftEntity: EditorDraftDeleteAdapter

    init {
        this.__insertAdapterOfEditorDraftEntity = EditorDraftInsertAdapter(database)
        this.__insertAdapterOfDraftNameCountEntity = DraftNameCountInsertAdapter(database)
        this.__updateAdapterOfEditorDraftEntity = EditorDraftUpdateAdapter(database)
        // Constructed but not kept
        DraftNameCountDeleteAdapter(database)
        this.__deleteAdapterOfEditorDraftEntity = EditorDraftDeleteAdapter(database)
    }

    public override fun saveDrafts(list: ArrayList<EditorDraftEntity>) {
        // Blocking call: Room rejects it on a thread that is inside a suspending transaction, so
        // call it from plain background code, not from within withTransaction.
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __updateAdapterOfEditorDraftEntity.f(list)
            // Reached only if the whole list was handled. Any exception skips this line, and
            // endTransaction then ends the transaction without marking it successful for the
            // entire list.
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    public override fun insertNameCount(entity: DraftNameCountEntity) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __insertAdapterOfDraftNameCountEntity.e(entity)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    public override fun insertDraft(entity: EditorDraftEntity) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __updateAdapterOfEditorDraftEntity.e(entity)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    public override fun updateDraft(entity: EditorDraftEntity) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __insertAdapterOfEditorDraftEntity.e(entity)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    public override fun deleteDraft(entity: EditorDraftEntity) {
        `__db`.assertNotSuspendingTransaction()
        `__db`.beginTransaction()
        try {
            __deleteAdapterOfEditorDraftEntity.e(entity)
            `__db`.setTransactionSuccessful()
        } finally {
            `__db`.endTransaction()
        }
    }

    public override fun getDrafts(): o0_2<List<EditorDraftEntity>> {
        val _sql: String = "select * from editor_draft_entity"
        val _statement: s_2 = s_2.d(0, _sql)
        // The table list names what the SELECT reads. It must be kept in step with the SQL string
        // above if the query ever joins another table.
        val _tableNames: Array<String> = arrayOf("editor_draft_entity")
        return f_2.a(`__db`, _tableNames, EditorDraftsQueryCallable(this, _statement))
    }

    public override fun getNameCounts(): o0_2<List<DraftNameCountEntity>> {
        val _sql: String = "select * from draft_name_count"
        val _statement: s_2 = s_2.d(0, _sql)
        val _tableNames: Array<String> = arrayOf("draft_name_count")
        return f_2.a(`__db`, _tableNames, DraftNameCountsQueryCallable(this, _statement))
    }
}
