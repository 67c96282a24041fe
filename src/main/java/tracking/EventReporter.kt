package tracking

import app.analytics.SubStatistics

/** Reports one subscription-request event made of key/value pairs ("k1", v1, "k2", v2, ...). */
object EventReporter {
    @JvmStatic
    fun report(vararg keyValues: String) {
        val params = HashMap<String, String>()
        for (i in 0 until keyValues.size - 1 step 2) params[keyValues[i]] = keyValues[i + 1]
        SubStatistics.sendEvent("mtsub_request_report", 1, params)
    }
}
