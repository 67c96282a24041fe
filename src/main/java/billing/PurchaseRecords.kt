/*
 * Parses a JSON array of stored purchase records with Gson and reduces it to a deduplicated,
 * time-ordered list of at most 50 records.
 */
package billing

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.renvozo.iab.googlepay.internal.util.GsonUtils
import java.lang.reflect.Type

class PurchaseRecords {
    data class PurchaseRecord(
        val originalJson: String,
        val signature: String,
        val skuType: String,
        val purchaseTime: Long,
        val purchaseToken: String
    ) {
        /**
         * The no-arg constructor lets Gson create records, so fields absent from the JSON stay as
         * empty strings or 0.
         */
        constructor() : this("", "", "", 0L, "")
    }

    companion object {
        private val recordListType: Type = object : TypeToken<List<PurchaseRecord>>() {}.type

        fun parseRecords(recordsJson: String): List<PurchaseRecord> {
            if (recordsJson.isBlank()) {
                return mutableListOf()
            }
            return try {
                // A JSON literal null makes Gson return null, which becomes an empty list, the
                // same as blank input and parse failures.
                val list = GsonUtils.getGson().fromJson<List<PurchaseRecord>>(recordsJson, recordListType).takeIf {
                    it != null
                } ?: mutableListOf()
                list
            } catch (e: JsonSyntaxException) {
                mutableListOf()
            } catch (e: RuntimeException) {
                mutableListOf()
            }
        }

        fun dedupeRecords(records: List<PurchaseRecord>): List<PurchaseRecord> {
            val uniqueRecords = mutableMapOf<String, PurchaseRecord>()
            records.forEach { record ->
                val originalJson = record.originalJson
                val purchaseToken = record.purchaseToken
                // Records with an empty json or token are skipped. A later record with the same
                // token replaces an earlier one.
                if (originalJson.isNotEmpty() && purchaseToken.isNotEmpty()) {
                    uniqueRecords[purchaseToken] = record
                }
            }
            // Sorted ascending by purchaseTime and trimmed to the newest 50; for example, 60
            // unique records lose the 10 oldest.
            return uniqueRecords.values.sortedBy { it.purchaseTime }
                .takeLast(50)
        }
    }
}
