/*
 * Feeds the indices 3 to 512 to a callback. Its companion turns a JSON object string into a map of
 * string values and creates Compose integer state.
 */
package app.archive

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import app.analytics.Logger2
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import probe.ProbeStrategy

class JsonUtils: ProbeStrategy {

    /**
     * Calls value once per integer from 3 through 512 inclusive, 510 calls in ascending order.
     */
    override fun forEachIndex(value: (Any?) -> Unit) {
        (3..512).forEach { i ->
            value(i)
        }
    }

    companion object {

        /**
         * Only top-level keys are copied; nested objects and arrays are stored as their JSON text
         * and a JSON null as "null". Malformed input is logged and gives null, and an empty object
         * gives an empty map.
         */
        fun parseJsonToMap(jsonString: String): ConcurrentHashMap<String, String>? {
            try {
                val jsonObject = JSONObject(jsonString)
                val keysIterator = jsonObject.keys()
                val map = ConcurrentHashMap<String, String>()

                while (keysIterator.hasNext()) {
                    val key = keysIterator.next()
                    val value = jsonObject.get(key)
                    map.put(key, value.toString())
                }
                return map
            } catch (e: Throwable) {
                Logger2.error("JsonUtils", e, e.message)
            }
            return null
        }

        fun create(value: Int): MutableIntState = mutableIntStateOf(value)
    }

}
