package app.ralmevel.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity
import com.lormeren.video.utils.GsonUtils

/**
 * Writes a whole project row; a row with the same projectId is replaced. Enums are stored by
 * ordinal and the cloud usage as JSON, the forms the DAO's readers expect.
 */
class RalmeVelProjectUpsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<RalmeVelProjectEntity>(database) {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ai_clip_project` (`projectId`,`createTime`,`modifiedTime`,`name`,`prompt`,`sourceVideoPaths`,`state`,`processingStage`,`failureReason`,`resultClipsJson`,`coverPath`,`totalDuration`,`hasRead`,`aigcTaskId`,`cloudFunctionUsage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: RalmeVelProjectEntity) {
        bindProject(statement, entity)
    }
}

/** Binds the fifteen columns in table order, positions 1 to 15. */
internal fun bindProject(statement: SupportSQLiteStatement, entity: RalmeVelProjectEntity) {
    statement.bindString(1, entity.projectId)
    statement.bindLong(2, entity.createTime)
    statement.bindLong(3, entity.modifiedTime)
    statement.bindString(4, entity.name)
    statement.bindString(5, entity.prompt)
    statement.bindString(6, entity.sourceVideoPaths)
    statement.bindLong(7, entity.state.ordinal.toLong())
    val stage = entity.processingStage
    if (stage == null) statement.bindNull(8) else statement.bindLong(8, stage.ordinal.toLong())
    bindText(statement, 9, entity.failureReason)
    bindText(statement, 10, entity.resultClipsJson)
    bindText(statement, 11, entity.coverPath)
    statement.bindLong(12, entity.totalDuration)
    statement.bindLong(13, if (entity.hasRead) 1L else 0L)
    bindText(statement, 14, entity.aigcTaskId)
    bindText(statement, 15, entity.cloudFunctionUsage?.let { GsonUtils.toJson(it) })
}

internal fun bindText(statement: SupportSQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindString(index, value)
}
