package bradeza

import com.renvozo.bradeza.sdk.info.PushChannel
import com.renvozo.bradeza.sdk.info.PushInfo
import com.renvozo.bradeza.sdk.info.TokenInfo
import okhttp3.FormBody
import okhttp3.OkHttpClient
import org.json.JSONObject
import stats.PushStatistics
import java.util.concurrent.TimeUnit

/**
 * Values the push SDK works out once per process and reuses for every request, and the push
 * server calls that PushDispatcher's work thread makes (blocking): a JSON answer with code 1 is a
 * success, as for token/clear.json.
 */
object TokenHelper {
    /** The version name sent with push requests; null until first worked out. */
    @JvmStatic
    @Volatile
    var cachedVersionName: String? = null

    /** A form body of the params; null values are left out. */
    @JvmStatic
    fun buildFormBody(params: Map<String, String?>): FormBody {
        val builder = FormBody.Builder()
        for ((key, value) in params) {
            if (value != null) builder.add(key, value)
        }
        return builder.build()
    }

    /** Posts to the push server; the JSON answer, or null when the call failed. */
    private fun post(path: String, params: MutableMap<String, String?>): JSONObject? {
        params["gid"] = PushManager.getGid()
        params["uid"] = PushManager.getUid().toString()
        params["country"] = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_country")
        params["lang"] = PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_lang")
        return try {
            val request = RequestHeaders.newRequestBuilder().url(PushManager.getInstance().getBaseUrl() + path)
                .post(buildFormBody(params)).build()
            client().newCall(request).execute().use { response ->
                val body = response.body?.string() ?: return null
                PushSender.getLogger().debug("$path response=$body")
                JSONObject(body)
            }
        } catch (e: Exception) {
            PushSender.getLogger().exception("$path failure", e)
            null
        }
    }

    /** PushDispatcher's client once it made it, else one of the same make. */
    private fun client(): OkHttpClient = PushSender.httpClient ?: synchronized(PushSender::class.java) {
        PushSender.httpClient ?: OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(PushInterceptor())
            .addInterceptor(SignatureInterceptor())
            .build().also { PushSender.httpClient = it }
    }

    private fun succeeded(answer: JSONObject?): Boolean = answer != null && answer.optInt("code") == 1

    /** Whether the token differs from the one last uploaded for its channel. */
    private fun changed(info: TokenInfo): Boolean =
        TokenInfo.isDiff(info, PushManager.readTokenInfo("key_token_info_" + info.pushChannel.pushChannelId))

    /**
     * Uploads the combined pair (the app channel's and the manufacturer's token) when one of them
     * changed or a re-upload is flagged. True when the server holds them (or nothing was to send).
     */
    @JvmStatic
    fun uploadCombineTokens(main: TokenInfo, manu: TokenInfo): Boolean {
        if (!changed(main) && !changed(manu) && !PushConfigStore.getBoolean2(PushStorage.appContext, "key_reupload_flag")) {
            return true
        }
        val params = hashMapOf<String, String?>(
            "channel" to main.pushChannel.pushChannelId.toString(),
            "device_token" to main.deviceToken,
            "channel_manu" to manu.pushChannel.pushChannelId.toString(),
            "device_token_manu" to manu.deviceToken
        )
        val answer = post("token/upload.json", params)
        val success = succeeded(answer)
        if (success) {
            PushManager.saveTokenInfo(main)
            PushManager.saveTokenInfo(manu)
            PushManager.getInstance().setReuploadFlag(false)
        }
        PushSender.sendTokenResult(PushStorage.appContext, success, main.deviceToken, main.pushChannel.pushChannelId,
            manu.deviceToken, manu.pushChannel.pushChannelId, params["lang"], params["country"], answer?.optString("msg"))
        return success
    }

    /** The single-channel form of [uploadCombineTokens]. */
    @JvmStatic
    fun uploadSingleToken(info: TokenInfo): Boolean {
        if (!changed(info) && !PushConfigStore.getBoolean2(PushStorage.appContext, "key_reupload_flag")) {
            return true
        }
        val params = hashMapOf<String, String?>(
            "channel" to info.pushChannel.pushChannelId.toString(),
            "device_token" to info.deviceToken
        )
        val answer = post("token/upload.json", params)
        val success = succeeded(answer)
        if (success) {
            PushManager.saveTokenInfo(info)
            PushManager.getInstance().setReuploadFlag(false)
        }
        PushSender.sendChannelToken(PushStorage.appContext, success, info.deviceToken, info.pushChannel.pushChannelId,
            params["lang"], params["country"], answer?.optString("msg"))
        return success
    }

    /**
     * Fetches the channel strategy for the channels this build holds (combine mode, then its
     * combine or single channel) and stores it; then the dispatcher turns those channels on or
     * uploads their tokens. True once it was stored.
     */
    @JvmStatic
    fun requestStrategy(): Boolean {
        val answer = post("strategy.json", hashMapOf("client_channels" to
            PushConfigStore.getString2(PushStorage.appContext, "MTPushInnerConfig", "key_channel_array")))
        if (!succeeded(answer)) return false
        val data = answer!!.optJSONObject("data") ?: return false
        val manager = PushManager.getInstance()
        when (data.optInt("combine", -1)) {
            1 -> manager.setCombineChannel(data.optInt("combine_channel", PushChannel.NONE.pushChannelId))
            0 -> manager.setSingleChannel(data.optInt("single_channel", PushChannel.NONE.pushChannelId))
            else -> return false
        }
        PushDispatcher.getInstance().notifyNeedUploadToken()
        return true
    }

    /** A message came in on the channel: the app's receiver hears of it (not clicked). */
    @JvmStatic
    fun onMessageArrived(info: PushInfo, channel: PushChannel) {
        PushStatistics.reportEvent("Arrive_" + channel.name)
        PushSender.sendMessageClicked(info.payload, channel.pushChannelId, false, PushStorage.appContext)
    }

    /** Tells the server that the message was received. */
    @JvmStatic
    fun reportMessageReceived(info: PushInfo) {
        post("message/receipt.json", hashMapOf("id" to info.id, "task_type" to info.taskType))
    }

    /** Binds the stored uid and gid to the device's token when a rebind is flagged. */
    @JvmStatic
    fun checkPendingTasks() {
        if (!PushConfigStore.getBoolean2(PushStorage.appContext, "key_re_bind_alias_flag")) return
        val token = PushManager.getCombineTokenInfo() ?: PushManager.getTokenInfo(PushChannel.MT_PUSH) ?: return
        val success = succeeded(post("alias/bind.json", hashMapOf(
            "channel" to token.pushChannel.pushChannelId.toString(), "device_token" to token.deviceToken)))
        if (success) PushManager.getInstance().setReBindAliasFlag(false)
        PushSender.sendUidGidResult(PushStorage.appContext, success, token.deviceToken, token.pushChannel.pushChannelId,
            PushManager.getUid(), PushManager.getGid(), null)
    }

    /** Unbinds the device's token from the uid and gid after they were cleared (uid 0, no gid). */
    @JvmStatic
    fun checkPendingEvents() {
        val token = PushManager.getCombineTokenInfo() ?: PushManager.getTokenInfo(PushChannel.MT_PUSH) ?: return
        val success = succeeded(post("alias/unbind.json", hashMapOf(
            "channel" to token.pushChannel.pushChannelId.toString(), "device_token" to token.deviceToken)))
        PushSender.sendUidGidResult(PushStorage.appContext, success, token.deviceToken, token.pushChannel.pushChannelId,
            PushManager.getUid(), PushManager.getGid(), null)
    }

    /** A command the push server sent in a message: logged and reported. */
    @JvmStatic
    fun handleCommand(command: String) {
        PushSender.getLogger().debug("push command $command")
        PushStatistics.reportEvent("Command_$command")
    }
}
