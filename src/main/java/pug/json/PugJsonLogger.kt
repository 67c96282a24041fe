/*
 * Builds a JSON log record that tags a message with the session id, a per-load id, the entry type,
 * the process id and a fixed process-name placeholder.
 */
package pug.json

import com.renvozo.pug.core.PugImplEnum

import org.json.JSONException
import org.json.JSONObject

object PugJsonLogger {

    /**
     * Taken from the clock when this object first initialises, so it stays the same for the life
     * of the loaded class.
     */
    @JvmField
    val PugLifeId =
        System.currentTimeMillis().toString()

    /**
     * Starts equal to PugLifeId; volatile so a new value set on one thread is seen by logEntry on
     * another.
     */
    @JvmField
    @Volatile var sessionId: String = PugLifeId

    @JvmStatic
    @Throws(JSONException::class)
    fun logEntry(msg: String, type: LogType) {
        val json = JSONObject().apply {
            put("session_id", sessionId)
            put("pug_life_id", PugLifeId)
            put("type", type.value)
            PugImplEnum.INSTANCE.pugConfig
            put("process_name", "Undefined_Pug_Current_Process_Name")
            put("process_id", android.os.Process.myPid())
            put("msg", msg)
            PugImplEnum.INSTANCE.pugConfig
        }
    }

    /**
     * Each subtype is a singleton whose value fills the "type" field and is also its toString
     * result.
     */
    sealed class LogType(@JvmField val value: String) {
        object MSG : LogType("Msg")
        object ERROR : LogType("Error")

        final override fun toString(): String {
            return value
        }
    }
}
