/*
 * Combines locally held purchase history records with those from Google Play into one list without
 * duplicates. It reports the merged count to statistics and forwards the list or an error to the
 * `ConfigTypeToken` callback.
 */
package billing.query

import billing.PurchaseHistoryIdentity
import app.billing.HistoryCallback
import com.android.billingclient.api.PurchaseHistoryRecord
import com.renvozo.iab.googlepay.internal.util.ConfigTypeToken
import com.renvozo.iab.googlepay.internal.util.GsonUtils
import app.statistics.StatisticsHelper

class HistoryMergeCallback(
    val callback: ConfigTypeToken,
    val skuType: String,
    val localRecords: ArrayList<PurchaseHistoryRecord>
) : HistoryCallback {

    override fun onHistoryLoaded(googleRecords: MutableList<PurchaseHistoryRecord>) {
        val merged = LinkedHashMap<String, PurchaseHistoryRecord>()
        // Local records come first; a Google record with the same key replaces the local value but
        // keeps the local entry's position, because `LinkedHashMap.put` does not reorder existing
        // keys.
        for (record in localRecords + googleRecords) {
            var primaryKeyStr = ""
            try {
                val keys = GsonUtils.getGson().fromJson(record.originalJson, PurchaseHistoryIdentity::class.java)
                // `fetchToken` is either empty or null here, so `primaryKeyStr` stays empty and
                // the fallback below sets every key.
                val fetchToken = if (keys != null) {
                    ""
                } else {
                    null
                }
                if (fetchToken != null) {
                    primaryKeyStr = fetchToken
                }
            } catch (e: RuntimeException) {
                // unparsable records fall back to the json and signature key
            }
            if (primaryKeyStr.isEmpty()) {
                // Two records merge only when both their JSON and signature match; the NUL
                // separator keeps a JSON/signature split from matching a different split of the
                // same characters.
                primaryKeyStr = record.originalJson + "\u0000" + record.signature
            }
            merged.put(primaryKeyStr, record)
        }
        val historyData = merged.values.toMutableList()
        StatisticsHelper.reportError(
            1,
            historyData.size,
            "",
            skuType
        )
        callback.onHistoryLoaded(historyData)
    }

    override fun onError(status: Int, errorMessage: String?) {
        // The count is reported as 0 and a null message becomes empty before the error is passed
        // on unchanged.
        StatisticsHelper.reportError(status, 0, errorMessage.orEmpty(), skuType)
        this.callback.onError(status, errorMessage)
    }
}
