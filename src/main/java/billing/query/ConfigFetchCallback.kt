/*
 * Handles the server config response by saving the returned etag and config, both Base64-encoded,
 * in the "minefen_share_pref" preferences. It then reloads config through `ConfigTransfer` unless
 * the server answered "304". On failure it schedules a new `ConfigFetchTask` with the delay
 * doubled, and gives up once the doubled delay reaches 300000 ms.
 */
package billing.query

import android.content.Context
import android.util.Base64
import com.renvozo.iab.googlepay.internal.network.bean.ErrorData
import billing.model.GetConfigAllData
import com.renvozo.iab.googlepay.internal.network.request.base.BaseFormUrlEncodedRequest
import com.renvozo.iab.googlepay.internal.util.ConfigTransfer
import com.renvozo.iab.googlepay.internal.util.GsonUtils
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.iab.googlepay.internal.util.MainThreadExecutor

class ConfigFetchCallback(
    val context: Context,
    val delayMillis: Long,
    val skuType: String
) : BaseFormUrlEncodedRequest.RequestCallback<GetConfigAllData> {
    override fun onCallback(data: GetConfigAllData) {
        val configData = data.data
        // Nothing is saved when there is no data, the etag is empty, or the server says the etag
        // has not changed, so the stored etag and config keep their last values.
        if (configData != null && configData.etag.isNotEmpty() && !configData.is_etag_not_change) {
            // 持久化服务器下发的etag
            context.getSharedPreferences("minefen_share_pref", Context.MODE_PRIVATE).edit()
                .putString("c_e",
                    Base64.encodeToString(configData.etag.toByteArray(Charsets.UTF_8), Base64.DEFAULT))
                .apply()
            // The whole config object is serialized back to JSON so the stored "c_a" value holds
            // the full server data.
            val configStr = GsonUtils.getGson().toJson(configData)
            // 持久化配置数据
            context.getSharedPreferences("minefen_share_pref", Context.MODE_PRIVATE).edit()
                .putString("c_a",
                    Base64.encodeToString(configStr.toByteArray(Charsets.UTF_8), Base64.DEFAULT))
                .apply()
        }
        if (data.error_code != "304") { // 不等于全量配置未变
            ConfigTransfer.restoreConfig(context)
        }
    }

    override fun onFailure(error: ErrorData?) {
        // 延迟两倍时间后重试
        val goalDelay = minOf(delayMillis shl 1, 300000L)
        if (goalDelay < 300000L) {
            MainThreadExecutor.execute(ConfigFetchTask(context, goalDelay, skuType))
        }
        LogUtils.logWithTag("fetchServerConfig", error?.message)
    }
}
