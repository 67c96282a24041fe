/*
 * Wraps a SQL string with optional positional arguments and, when bindTo is called, binds those
 * arguments onto a SqliteProgramBinder. ArgumentBinder walks the array in order and picks a bind
 * call from each value's runtime type, widening small numeric types and turning booleans into 0 or
 * 1.
 */
package db.sql

class BindableQuery(val query: String, val bindArgs: Array<Any?>?) : SqliteQuery {
    /**
     * Leaves bindArgs null, so bindTo binds nothing and the statement keeps its placeholders
     * unbound.
     */
    constructor(query: String) : this(query, null)

    override fun bindTo(statement: SqliteProgramBinder) {
        ArgumentBinder.bindArguments(statement, bindArgs)
    }
    override fun getSql(): String = query

    object ArgumentBinder {
        @JvmStatic
        fun bindArguments(statement: SqliteProgramBinder, args: Array<out Any?>?) {
            // A null array is allowed and binds nothing; an empty array also binds nothing.
            if (args != null) {
                args.forEachIndexed { index, arg ->
                    val bindIndex = index + 1
                    when (arg) {
                        // Null is checked first because it matches none of the type branches
                        // below.
                        null -> statement.bindNull(bindIndex)
                        is ByteArray -> statement.bindBlob(bindIndex, arg)
                        is Float -> statement.bindDouble(bindIndex, arg.toDouble())
                        is Double -> statement.bindDouble(bindIndex, arg)
                        is Long -> statement.bindLong(bindIndex, arg)
                        is Int -> statement.bindLong(bindIndex, arg.toLong())
                        is Short -> statement.bindLong(bindIndex, arg.toLong())
                        is Byte -> statement.bindLong(bindIndex, arg.toLong())
                        is String -> statement.bindString(bindIndex, arg)
                        is Boolean -> statement.bindLong(bindIndex, if (arg) 1L else 0L)
                        else -> throw IllegalArgumentException(
                            "Cannot bind $arg at index $bindIndex Supported types: Null, ByteArray," +
                                    " Float, Double, Long, Int, Short, Byte, String"
                        )
                    }
                }
            }
        }

    }
}
