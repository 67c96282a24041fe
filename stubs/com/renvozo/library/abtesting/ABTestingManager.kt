// Stand-in for the maker's A/B-testing SDK (com.renvozo.library.abtesting.ABTestingManager), which
// no registry serves. Its server is not reached: it keeps the experiment codes the app reports as
// joined, per process, and hands them back in the SDK's common-codes JSON form
// {"ab_codes":[{"code":n},...]}, the form the subscription SDK parses.
package com.renvozo.library.abtesting

import android.content.Context
import android.util.SparseBooleanArray
import org.json.JSONArray
import org.json.JSONObject

object ABTestingManager {

    private val joinedCodes = LinkedHashSet<Int>()

    /**
     * Codes whose value is true are joined, false ones are left. [context] is not needed without a
     * server and is only checked like the SDK does.
     */
    @JvmStatic
    fun setIsInABTesting(context: Context?, codes: SparseBooleanArray) {
        requireNotNull(context) { "context == null" }
        synchronized(joinedCodes) {
            for (i in 0 until codes.size()) {
                if (codes.valueAt(i)) joinedCodes.add(codes.keyAt(i)) else joinedCodes.remove(codes.keyAt(i))
            }
        }
    }

    /**
     * The joined codes as {"ab_codes":[{"code":n},...]}. [refresh] asks the real SDK to re-fetch
     * from its server; there is none here, so it changes nothing.
     */
    @JvmStatic
    fun getABTestingServerCommonCodes(context: Context?, refresh: Boolean): String {
        requireNotNull(context) { "context == null" }
        val array = JSONArray()
        synchronized(joinedCodes) {
            for (code in joinedCodes) array.put(JSONObject().put("code", code))
        }
        return JSONObject().put("ab_codes", array).toString()
    }
}
