package app.navigation.args

import android.net.Uri

class UrlArgsBuilder {
    val params = LinkedHashMap<String, String?>()

    fun putBoolean(name: String, value: Boolean?) {
        params[name] = value!!.toString()
    }

    fun putEncodedString(name: String, value: String?) {
        params[name] = Uri.encode(value)
    }
}
