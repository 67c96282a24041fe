/*
 * Holds an API path and turns it into a full URL, taking the base URL from the app's current API
 * environment unless the path is already absolute. Subclasses supply their request fields through
 * buildParams. The companion holds shared helpers that callers use around those fields: turning a
 * map into a POST form body, recording duration metrics into a result map, pushing comma-separated
 * A/B test codes to ABTestingManager, and closing resources while ignoring IOExceptions.
 */
package com.renvozo.library.mtsub.core.api

import android.util.SparseBooleanArray
import app.analytics.Logger2 as Logger
import appcontext.AppContextHolder
import com.renvozo.library.abtesting.ABTestingManager
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.ac.ACValue
import java.io.Closeable
import java.io.IOException
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import org.json.JSONException

abstract class ApiRequestBase {
    /**
     * Set once in the constructor and never reassigned; apiPath exposes it read-only to callers
     * outside subclasses.
     */
    protected val mApiPath: String

    val apiPath: String
        get() = mApiPath

    companion object {
        const val TAG = "SubRequest"

        const val NETWORK_DURATION_TIME = "network_duration_time"
        const val REQUEST_DURATION_TIME = "request_duration_time"

        /**
         * toMediaTypeOrNull returns null instead of throwing if the string cannot be parsed, so
         * code that uses this constant gets a nullable MediaType.
         */
        @JvmField
        val MEDIA_TYPE_FORM_DATA = "application/x-www-form-urlencoded".toMediaTypeOrNull()

        fun getBaseUrlForEnv(envType: Int): String {
            // A null from ACValue.getBaseUrl is turned into an exception by !! and caught. That
            // failure, and any other, is logged and returns "", so buildUrl then returns only the
            // path.
            return try {
                ACValue.getBaseUrl(envType)!!
            } catch (t: Throwable) {
                Logger.error(
                    TAG,
                    t,
                    "getBaseUrl failed, envType=$envType"
                )
                ""
            }
        }

        /**
         * A null argument does nothing. A value such as "12,40" is split on commas, and each part
         * becomes an Int key set to true, so 12 and 40 are both marked. A failure inside
         * setIsInABTesting is caught and logged under the same tag.
         */
        fun applyAbTestCodes(codes: String?) {
            if (codes != null) {
                val abs: Array<String> =
                    codes.split(",").toTypedArray()
                val ab = SparseBooleanArray()
                for (s in abs) {
                    ab.append(s.toInt(), true)
                }
                try {
                    ABTestingManager.setIsInABTesting(
                        AppContextHolder.appContext,
                        ab
                    )
                    Logger.a("abCode", "setIsInABTesting:$codes")
                } catch (t: Throwable) {
                    Logger.a("abCode", "abtest null")
                }
            }
        }

        /**
         * Each map entry becomes one form field, and the builder's method is set to POST with that
         * body. An empty map still posts an empty form.
         */
        fun addFormParams(request: Request.Builder, params: HashMap<String, String>) {
            val builder = FormBody.Builder()
            for (entry in params.entries) {
                builder.add(entry.key, entry.value)
            }
            request.post(builder.build())
        }

        /**
         * Null entries are skipped. An IOException from one close is printed and the loop goes on,
         * so later closeables are still closed. Other throwables propagate.
         */
        fun closeQuietly(vararg closeables: Closeable?) {
            if (closeables.isEmpty()) return
            for (closeable in closeables) {
                if (closeable != null) {
                    try {
                        closeable.close()
                    } catch (t: IOException) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }

    constructor(apiPath: String) {
        mApiPath = apiPath
    }


    /**
     * A path that starts with "http" is returned unchanged. Any other path is appended to the
     * environment's base URL: for example, PRE with "/v2/x.json" gives getBaseUrlForEnv(1) +
     * "/v2/x.json".
     */
    fun buildUrl(): String {
        val apiPath = mApiPath

        return if (apiPath.startsWith("http")) {
            apiPath
        } else {
            // Base URL env types: 0 online, 1 pre, 2 beta, 3 dev
            when (AppContextHolder.apiEnvironment) {
                MTSubAppOptions.ApiEnvironment.BETA -> getBaseUrlForEnv(
                    2
                ) + apiPath
                MTSubAppOptions.ApiEnvironment.PRE -> getBaseUrlForEnv(
                    1
                ) + apiPath
                MTSubAppOptions.ApiEnvironment.ONLINE -> getBaseUrlForEnv(
                    0
                ) + apiPath
                MTSubAppOptions.ApiEnvironment.DEV -> getBaseUrlForEnv(
                    3
                ) + apiPath
            }
        }
    }

    /**
     * Each subclass decides which keys it sends; keys with a null value are left out.
     */
    @Throws(JSONException::class)
    abstract fun buildParams(): Map<String, String?>

    /**
     * Request duration is always written. Network duration is written only when it is non-null.
     * Either call replaces any value already stored under the same key.
     */
    object DurationParams {
        fun putDurations(result: HashMap<String, String>, durationTime: Long, networkTime: Long?) {
            result[REQUEST_DURATION_TIME] = durationTime.toString()
            if (networkTime != null) {
                result[NETWORK_DURATION_TIME] = networkTime.toString()
            }
        }
    }
}
