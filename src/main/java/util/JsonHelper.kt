package util

import com.google.gson.Gson

/** JSON text of objects for logs and statistics, written by Gson. */
object JsonHelper {
    private val gson = Gson()

    /** The JSON form of value; "null" for null. */
    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** The JSON form of value, as toJson. */
    @JvmStatic
    fun formatTo(value: Any?): String = gson.toJson(value)
}
