package dbutil

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.util.query as roomQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Runs a generated DAO query on the database, without copying the cursor and without cancellation.
 */
object CursorQueryHelper {
    @JvmStatic
    fun query(database: RoomDatabase, query: SupportSQLiteQuery): Cursor = roomQuery(database, query, false, null)
}
