package videodb

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.renvozo.lib.videocache3.db.DispatchResultEntity

/** The statements of DispatchResultDaoImpl over the dispatch_result table. */
class DispatchResultInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<DispatchResultEntity>(database) {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `dispatch_result` (`id`,`bean_json`) VALUES (?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: DispatchResultEntity) {
        statement.bindString(1, entity.id)
        val beanJson = entity.beanJson
        if (beanJson == null) statement.bindNull(2) else statement.bindString(2, beanJson)
    }
}

class DispatchResultDeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "delete from dispatch_result"
}

class DispatchResultDeleteStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "delete from dispatch_result where id=?"
}

/** beanJson is placeholder 1, id placeholder 2. */
class DispatchResultUpdateStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "update dispatch_result set bean_json=? where id=?"
}
