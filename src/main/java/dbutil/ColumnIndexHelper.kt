package dbutil

import android.database.Cursor
import androidx.room.util.getColumnIndexOrThrow

/**
 * Column lookup of the generated DAO queries: the index of the named column, or an
 * IllegalArgumentException when the cursor has no such column.
 */
object ColumnIndexHelper {
    @JvmStatic
    fun getColumnIndex(name: String, cursor: Cursor): Int = getColumnIndexOrThrow(cursor, name)
}
