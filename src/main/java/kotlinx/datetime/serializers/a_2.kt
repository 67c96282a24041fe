package kotlinx.datetime.serializers

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Shared helper of the generated databases: runs each statement on the connection, in order.
 */
object a_2 {
    @JvmStatic
    fun b(connection: SupportSQLiteDatabase, vararg statements: String) {
        for (statement in statements) {
            connection.execSQL(statement)
        }
    }
}
