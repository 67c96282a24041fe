package androidx.compose.ui.text.input

import org.json.JSONArray
import org.json.JSONObject

/** The APM monitor's R8 outline that writes the attached file infos as one JSON array text. */
object r_2 {
    @JvmStatic
    fun a(list: List<JSONObject>): String = JSONArray(list).toString()
}
