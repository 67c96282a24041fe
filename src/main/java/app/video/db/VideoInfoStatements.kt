package app.video.db

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.renvozo.lib.videocache3.db.VideoInfoEntity

/** The statements of [VideoInfoDaoImpl] over the video_cache_info table. */
class VideoInfoInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<VideoInfoEntity>(database) {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `video_cache_info` (`id`,`content_length`,`mime`,`cache_file_name`) VALUES (?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: VideoInfoEntity) {
        bindVideoInfo(statement, entity)
    }
}

class VideoInfoUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<VideoInfoEntity>(database) {

    override fun createQuery(): String =
        "UPDATE OR ABORT `video_cache_info` SET `id` = ?,`content_length` = ?,`mime` = ?,`cache_file_name` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: VideoInfoEntity) {
        bindVideoInfo(statement, entity)
        statement.bindString(5, entity.id)
    }
}

class VideoInfoDeleteAllQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "delete from video_cache_info"
}

class VideoInfoDeleteOneQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "delete from video_cache_info where id=?"
}

private fun bindVideoInfo(statement: SupportSQLiteStatement, entity: VideoInfoEntity) {
    statement.bindString(1, entity.id)
    statement.bindLong(2, entity.length)
    val mime = entity.mime
    if (mime == null) statement.bindNull(3) else statement.bindString(3, mime)
    statement.bindString(4, entity.cacheFileName)
}
