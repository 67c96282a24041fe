/*
 * Runs one blocking form-encoded POST and turns the JSON reply into either a parsed model or an
 * error for the subclass to deliver. A subclass supplies form fields in createFetchRequestParams
 * and handles results in successCallback and failCallback. request() builds the body and headers,
 * executes the call, checks the code field, parses, and finally closes the response. Any exception
 * along the way, including invalid JSON or missing fields, ends in failCallback with code 10003
 * and an empty parameter map.
 */
package com.renvozo.iab.googlepay.internal.network.request.base

import android.content.Context
import com.renvozo.iab.googlepay.internal.network.bean.ErrorData
import billing.model.GetConfigAllData
import com.renvozo.iab.googlepay.internal.util.GsonUtils
import com.renvozo.iab.googlepay.internal.util.LogUtils
import network.HttpClientHolder as HttpClientProvider
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.Closeable
import java.io.IOException

abstract class BaseFormUrlEncodedRequest constructor(val apiPath: String) {

    companion object {
        /**
         * Only a code of 0 takes the success path; any other value, such as 1 or 500, is reported
         * through failCallback.
         */
        const val FIELD_SUCCESS_CODE = 0

        const val FIELD_FAIL_CODE = 1
        private const val FIELD_CODE = "code"
        private const val FIELD_DATA = "data"
        private const val FIELD_ERROR_CODE = "error_code"
        private const val FIELD_MESSAGE = "message"
        private const val CONTENT_TYPE = "Content-Type"

        private const val X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded"
        private const val ERROR_MSG_INVALID_DATA = "参数不合法"
        private const val ERROR_CODE_INVALID_DATA = "10003"
        private const val ERROR_CODE_SERVICE_RESPONSE_NIL = "10005"
    }

    /**
     * Each non-null closeable is closed separately, and an IOException from one is printed and
     * does not stop the others from closing.
     */
    private fun close(vararg closeables: Closeable?) {
        if (null != closeables && closeables.size > 0) {
            for (closeable in closeables) {
                if (null != closeable) {
                    try {
                        closeable.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    /**
     * OkHttp's execute() blocks the calling thread until the server replies, and both callbacks
     * run on that same thread.
     */
    fun <T> request(
        callback: RequestCallback<T>? = null,
        clz: Class<T>,
        context: Context
    ) {
        val request: Request.Builder = Request.Builder()
        var response: Response? = null
        try {
            val paramsMap: Map<String, String> = createFetchRequestParams()
            // Empty parameters end the request with 10003 before any network call. The finally
            // block still runs, and close skips the null response.
            if (paramsMap.isNullOrEmpty()) {
                failCallback(
                    HashMap(),
                    ERROR_CODE_INVALID_DATA,
                    ERROR_MSG_INVALID_DATA,
                    callback
                )
                return
            }
            // The parameters are copied into a mutable map that is used for the form body, the
            // debug log and the callbacks.
            val tempParamsMap: HashMap<String, String> = HashMap(8)
            tempParamsMap.putAll(paramsMap)
            request.url(apiPath).build()
            setCommonRequestBody(request, tempParamsMap)
            setCommonRequestHeaders(request)
            val client = HttpClientProvider.client()
            response = client.newCall(request.build()).execute()
            val responseBody = response.body
            if (responseBody != null) {
                val data = responseBody.string()
                LogUtils.debug(
                    "response",
                    "url:$apiPath \n params:$tempParamsMap \n response:$data"
                )
                // JSONObject and getInt throw if the body is not JSON or lacks an integer code;
                // the catch below turns that into a 10003 failure.
                val json = JSONObject(data)
                val result = json.getInt(FIELD_CODE)
                if (result != FIELD_SUCCESS_CODE) {
                    // A failure reply must carry both error_code and message as strings, or the
                    // resulting JSONException also lands in the catch.
                    val mErrorCode = json.getString(FIELD_ERROR_CODE)
                    val mErrorMsg = json.getString(FIELD_MESSAGE)
                    failCallback(tempParamsMap, mErrorCode, mErrorMsg, callback)
                } else {
                    var model: T? = null
                    //config-all接口整体解析，其他接口只解析data字段
                    model = if (json.has(FIELD_DATA) && !(GetConfigAllData::class.java.isAssignableFrom(
                            clz
                        ))) {
                        GsonUtils.fromJson(clz, json.getString(FIELD_DATA))
                    } else {
                        GsonUtils.fromJson(clz, data)
                    }
                    // If parsing yields null, neither callback is invoked.
                    model?.let { body -> successCallback(tempParamsMap, body, callback, data) }
                }
            } else {
                failCallback(tempParamsMap, ERROR_CODE_SERVICE_RESPONSE_NIL, "responseBody is null", callback)
            }
        } catch (e: Exception) {
            // The exception text becomes the failure message, and the parameter map passed on is
            // empty rather than the one that was sent.
            failCallback(HashMap(), ERROR_CODE_INVALID_DATA, e.toString(), callback)
        } finally {
            close(response)
        }

    }


    abstract fun <T> failCallback(
        request: HashMap<String, String>,
        errorCode: String,
        failInfo: String,
        callback: RequestCallback<T>? = null
    )

    abstract fun <T> successCallback(
        request: HashMap<String, String>,
        requestBody: T,
        callback: RequestCallback<T>? = null,
        data: String
    )


    interface RequestCallback<T> {
        fun onCallback(requestBody: T)
        fun onFailure(error: ErrorData?)
    }


    abstract fun createFetchRequestParams(): Map<String, String>

    /**
     * Each map entry becomes one form field, and post() makes the request a POST with that body.
     */
    open fun setCommonRequestBody(
        requestBuilder: Request.Builder,
        map: MutableMap<String, String>
    ) {
        val bodyBuilder = FormBody.Builder()
        for ((k, v) in map) {
            bodyBuilder.add(k, v)
        }
        val body = bodyBuilder.build()
        requestBuilder.post(body)
    }

    /**
     * header() replaces any earlier Content-Type value on the builder rather than adding a second
     * one.
     */
    open fun setCommonRequestHeaders(requestBuilder: Request.Builder) {
        requestBuilder.header(
            CONTENT_TYPE,
            X_WWW_FORM_URLENCODED
        )
    }

}
