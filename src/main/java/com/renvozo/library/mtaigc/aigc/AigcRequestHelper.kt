/*
 * Builds the request bodies for submitting an AIGC task, then runs the blocking HTTP calls that
 * submit it, poll its status and send a cancel. buildTaskRequest collects the params and one
 * init_images entry per destination URL. It adds a context string from buildContextPayload, which
 * serializes device, session and request metadata to JSON, Base64-encodes it and prefixes "v1:".
 * submitTask and queryStatus register the live Call on the shared CallTracker before executing it,
 * so another thread can abort it, and clear it afterwards. Both turn a non-success envelope or any
 * thrown exception into an AigcException with code -5 for submit or -6 for status, while
 * cancelTask ignores its outcome.
 */
package com.renvozo.library.mtaigc.aigc

import android.text.TextUtils
import android.util.Base64
import androidx.annotation.WorkerThread
import com.renvozo.library.mtaigc.AigcException
import com.renvozo.library.mtaigc.MtAigc
import com.renvozo.library.mtaigc.MtAigcError
import com.renvozo.library.mtaigc.MtAigcRequest
import com.renvozo.library.mtaigc.MtAigcSession
import com.renvozo.library.mtaigc.http.AigcHttpClient
import com.renvozo.library.mtaigc.http.CallTracker
import com.renvozo.library.mtaigc.http.ResponseBean
import com.renvozo.library.mtaigc.resource.AigcResource
import com.renvozo.library.mtaigc.resource.AigcResource2
import com.renvozo.library.mtaigc.token.AigcCredentials
import com.renvozo.library.mtaigc.token.TokenItem
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

internal object AigcRequestHelper {

    /**
     * Fields are put onto one JSONObject in order, so a key in extraContext that repeats a fixed
     * key such as session_id replaces the earlier value, because JSONObject.put overwrites.
     */
    @JvmStatic
    fun buildContextPayload(
        localInfo: JSONObject?,
        includeMockScenarioDefaults: Boolean,
        session: MtAigcSession,
        extraContext: LinkedHashMap<String, Any?>?,
        apmInfo: AigcApmInfo?,
        request: MtAigcRequest?
    ): String {
        val context = JSONObject().apply {
            if (localInfo != null) {
                // local_info holds the JSON text of localInfo as a string, not a nested object.
                put("local_info", localInfo.toString())
            }
            put("platform", 1)
            put("sdk_version", "1.0.0.0")
            MtAigc.endpoint?.let { put("country_code", it) }
            MtAigc.secret?.let { put("language", it) }
            put("member_level", 0)
            put("uid", "")
            put("gnum", MtAigc.headerPrefix)
            var versionName = ""
            try {
                // If config is null the !! throws, and that exception, like a missing package, is
                // caught below and leaves app_version as an empty string.
                val context = MtAigc.config!!.applicationContext
                val info = context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = info.versionName ?: ""
            } catch (e: Exception) {
                // 获取失败时 app_version 为空字符串
            }
            put("app_version", versionName)
            put("gid_token", MtAigc.headerSuffix)
            put("session_id", session.sessionId)
            put("isMocked", false)
            // extInfo
            val srcMediaList = JSONArray()
            // Only AigcResource2 entries whose image info exists and whose toJson is non-null go
            // into src_media_list; other resources are skipped.
            request?.aigcResources?.forEach {
                if (it is AigcResource2) {
                    val imageInfo = it.getImageInfo()
                    if (imageInfo != null) {
                        val json = imageInfo.toJson()
                        if (json != null) {
                            srcMediaList.put(json)
                        }
                    }
                }
            }
            // ext_info is left out entirely when no image info was collected, instead of being
            // sent with an empty list.
            if (srcMediaList.length() > 0) {
                val extInfoObj = JSONObject()
                extInfoObj.put("src_media_list", srcMediaList)
                put("ext_info", extInfoObj)
            }
            // others
            extraContext?.forEach { (key, value) ->
                put(key, value)
            }
        }
        val payload = context.toString()
        // apmInfo is given the plain JSON text before it is encoded.
        apmInfo?.fillContext(payload)
        // Kotlin's toByteArray encodes UTF-8, and NO_WRAP keeps the Base64 on one line, so a
        // payload of {"platform":1} is sent as "v1:" followed by the Base64 of those bytes.
        return "v1:" + Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * dstUrls[i] is paired with aigcResources[i].profile by index, so aigcResources must be at
     * least as long as dstUrls or an index exception is thrown; extra resources are ignored.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun buildTaskRequest(
        request: MtAigcRequest,
        session: MtAigcSession,
        dstUrls: ArrayList<String>,
        aigcResources: Array<AigcResource>,
        apmInfo: AigcApmInfo?
    ): JSONObject {
        val requestObject = JSONObject()
        requestObject.put("params", request.aigcParams)

        val image = JSONArray()
        for (i in dstUrls.indices) {
            val entry = JSONObject()
            entry.put("url", dstUrls[i])
            val profile = aigcResources[i].profile
            // An entry gets a profile only when one exists; otherwise it carries the url alone.
            if (profile != null) {
                entry.put("profile", profile)
            }
            image.put(entry)
        }
        requestObject.put("init_images", image)

        val context = LinkedHashMap<String, Any?>()
        var rightId: String? = null
        // A null or empty traceId or responseKey is left out; traceId is sent under task_id and
        // responseKey under trace_id.
        if (!TextUtils.isEmpty(request.traceId)) {
            context.put("task_id", request.traceId ?: "")
        }
        if (!TextUtils.isEmpty(rightId)) {
            context.put("right_id", rightId ?: "")
        }
        if (!TextUtils.isEmpty(request.responseKey)) {
            context.put("trace_id", request.responseKey ?: "")
        }
        if (!TextUtils.isEmpty(null)) {
            context.put("mockScenario", "")
        }
        // The context is the encoded string from buildContextPayload, with the keys gathered above
        // merged in after its fixed fields.
        requestObject.put(
            "context",
            AigcRequestHelper.buildContextPayload(
                request.json,
                true,
                session,
                context,
                apmInfo,
                request
            )
        )

        requestObject.put("task", request.task)
        requestObject.put("task_type", request.taskType)
        return requestObject
    }

    /**
     * 取消在线 AIGC 任务。请求不触发回调，也不保留 call 引用。
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun cancelTask(
        tokenItem: TokenItem,
        cancelTaskId: String,
        extraContext: Map<String, Any?>?
    ) {
        // A blank task id, or a token without a cancel path, sends nothing.
        if (TextUtils.isEmpty(cancelTaskId) || TextUtils.isEmpty(tokenItem.cancelPath)) {
            return
        }
        val url = tokenItem.currentActiveUrl + "/" + tokenItem.cancelPath
        // The body carries only task_id, while extraContext goes to the client's post along with
        // the token's credentials.
        val call = AigcHttpClient.create(tokenItem.connectTimeout, tokenItem.socketTimeout).post(
            url,
            tokenItem.credentials,
            JSONObject().apply {
                put("task_id", cancelTaskId)
            },
            extraContext
        )
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                // The response is closed without reading its body so its connection is released,
                // and failures are dropped without notice.
                response.close()
            }
        })
    }

    /**
     * Blocks on call.execute, so it must run off the main thread.
     */
    @JvmStatic
    @Throws(AigcException::class)
    @WorkerThread
    fun queryStatus(
        apiExecutor: CallTracker,
        tokenItem: TokenItem,
        credentials: AigcCredentials?,
        taskId: String,
        extraContext: Map<String, Any?>?
    ): AigcStatusResponse {
        return try {
            val queryParams = mutableMapOf<String, String?>("task_id" to taskId)
            val call = AigcHttpClient.create(tokenItem.connectTimeout, tokenItem.socketTimeout).get(
                tokenItem.currentActiveUrl + "/" + tokenItem.statusPath, queryParams, extraContext, credentials, false
            )
            // Publishing call, taskId and tokenItem on apiExecutor lets a cancel from another
            // thread find and abort this request; the finally clears only the call, even when
            // execute throws.
            apiExecutor.call = call
            apiExecutor.taskId = taskId
            apiExecutor.tokenItem = tokenItem
            val response = try {
                call.execute()
            } finally {
                apiExecutor.call = null
            }
            val type = StatusQueryTypeToken().type
            // -6：状态查询失败
            val parseResponseBean = ResponseBean.parse<AigcStatusResponse?>(-6, response, type)
            // Success needs code 0, errorCode 0 and non-null data; anything else becomes an
            // AigcException with the server's tips and message, the HTTP code, the whole bean as
            // text and any partial data.
            if (parseResponseBean.code == 0 && parseResponseBean.errorCode == 0 && parseResponseBean.data != null) {
                parseResponseBean.data
            } else {
                throw AigcException(
                    MtAigcError(
                        -6,
                        parseResponseBean.code,
                        parseResponseBean.tips,
                        response.code,
                        parseResponseBean.toString(),
                        null,
                        parseResponseBean.message
                    ),
                    parseResponseBean.data
                )
            }
        } catch (e: AigcException) {
            // An AigcException is rethrown as is so the error built above is not wrapped again,
            // while anything else, such as an IOException from execute or a parse failure, becomes
            // a -6 error with its cause attached.
            throw e
        } catch (e: Exception) {
            throw AigcException(MtAigcError(-6, errorMsg = e.message, cause = e))
        }
    }

    /**
     * Follows the same flow as queryStatus but posts to pushPath with error code -5, and it sets
     * taskId on the tracker to null because the task has no id yet.
     */
    @JvmStatic
    @WorkerThread
    fun submitTask(
        apiExecutor: CallTracker,
        request: MtAigcRequest,
        tokenItem: TokenItem,
        credentials: AigcCredentials?,
        session: MtAigcSession,
        urlList: ArrayList<String>,
        aigcResources: Array<AigcResource>,
        apmInfo: AigcApmInfo?
    ): AigcStatusResponse {
        return try {
            val requestObject = buildTaskRequest(request, session, urlList, aigcResources, apmInfo)
            // sync_timeout falls back to 9 when the token's value is zero or negative, so
            // syncTimeout 0 sends 9 and syncTimeout 15 sends 15.
            requestObject.put("sync_timeout", if (tokenItem.syncTimeout > 0) tokenItem.syncTimeout else 9)
            // request.params is passed as the post's extra context, in the place where queryStatus
            // passes its extraContext.
            val call = AigcHttpClient.create(tokenItem.connectTimeout, tokenItem.socketTimeout).post(
                tokenItem.currentActiveUrl + "/" + tokenItem.pushPath,
                credentials,
                requestObject,
                request.params
            )
            apiExecutor.call = call
            apiExecutor.taskId = null
            apiExecutor.tokenItem = tokenItem
            val response = try {
                call.execute()
            } finally {
                apiExecutor.call = null
            }
            val type = SubmitResponseTypeToken().type
            // -5：提交任务失败
            val parseResponseBean = ResponseBean.parse<AigcStatusResponse?>(-5, response, type)
            if (parseResponseBean.code == 0 && parseResponseBean.errorCode == 0 && parseResponseBean.data != null) {
                parseResponseBean.data
            } else {
                throw AigcException(
                    MtAigcError(
                        -5,
                        parseResponseBean.code,
                        parseResponseBean.tips,
                        response.code,
                        parseResponseBean.toString(),
                        null,
                        parseResponseBean.message
                    ),
                    parseResponseBean.data
                )
            }
        } catch (e: AigcException) {
            throw e
        } catch (e: Exception) {
            throw AigcException(MtAigcError(-5, errorMsg = e.message, cause = e))
        }
    }
}
