/*
 * Fetches the full server config as a `Runnable`, sending the etag stored under "c_e" so the
 * server can answer that nothing changed. It hands `ConfigFetchCallback` the same delay, and that
 * callback doubles it for each retry.
 */
package billing.query

import android.content.Context
import android.util.Base64
import billing.model.GetConfigAllData
import com.renvozo.iab.googlepay.internal.network.request.MTSubGetConfigAllRequest

class ConfigFetchTask(
    val context: Context,
    val delayMillis: Long,
    val skuType: String
) : Runnable {

    override fun run() {
        // A delay of exactly 1000 ms runs the request at once; every other value, including each
        // retry delay, sleeps that long first on the calling thread.
        if (delayMillis != 1000L) {
            Thread.sleep(delayMillis)
        }
        val eTag = String(
            Base64.decode(
                context.getSharedPreferences("minefen_share_pref", Context.MODE_PRIVATE)
                    .getString("c_e", "").toString(),
                Base64.DEFAULT
            ),
            Charsets.UTF_8
        )
        val request = MTSubGetConfigAllRequest(skuType, eTag)
        request.request(ConfigFetchCallback(context, delayMillis, skuType),
            GetConfigAllData::class.java, context)
    }
}
