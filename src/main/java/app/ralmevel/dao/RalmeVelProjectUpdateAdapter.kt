package app.ralmevel.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lormeren.video.data.database.entity.ralmevel.RalmeVelProjectEntity

/** Rewrites every column of the row whose projectId matches; no matching row changes nothing. */
class RalmeVelProjectUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<RalmeVelProjectEntity>(database) {

    override fun createQuery(): String =
        "UPDATE OR ABORT `ai_clip_project` SET `projectId` = ?,`createTime` = ?,`modifiedTime` = ?,`name` = ?,`prompt` = ?,`sourceVideoPaths` = ?,`state` = ?,`processingStage` = ?,`failureReason` = ?,`resultClipsJson` = ?,`coverPath` = ?,`totalDuration` = ?,`hasRead` = ?,`aigcTaskId` = ?,`cloudFunctionUsage` = ? WHERE `projectId` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: RalmeVelProjectEntity) {
        bindProject(statement, entity)
        statement.bindString(16, entity.projectId)
    }
}
