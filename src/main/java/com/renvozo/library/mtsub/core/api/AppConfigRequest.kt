/*
 * Targets the all-configs endpoint on a base URL chosen by the current API environment, and sends
 * the org, app, etag and scene codes. The URL is built before the object exists, because it is
 * passed to the SubRequest constructor. A later change to the environment therefore does not
 * affect a request that already exists. AppConfigCallback is the success/failure pair for a
 * GetConfigAllData2 result or an ErrorData2.
 */
package com.renvozo.library.mtsub.core.api

import appcontext.AppContextHolder
import billing.model.ErrorData2
import billing.model.GetConfigAllData as GetConfigAllData2
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.ac.ACValue

class AppConfigRequest(
    val orgId: String,
    val appId: String,
    val etag: String,
    val scene_biz_code: String
) : SubRequest(buildAppConfigUrl()) {

    companion object {
        /**
         * This runs before any instance exists, so it can read only global state. ONLINE maps to
         * 0, PRE to 1, BETA to 2 and DEV to 3. For example, BETA gives ACValue.getConfigBaseUrl(2)
         * followed by "/v1/app-config/all-configs", and the fallback leaves only the path.
         */
        private fun buildAppConfigUrl(): String {
            val builder = StringBuilder()
            val env =
                when (AppContextHolder.apiEnvironment) {
                    MTSubAppOptions.ApiEnvironment.BETA -> 2
                    MTSubAppOptions.ApiEnvironment.PRE -> 1
                    MTSubAppOptions.ApiEnvironment.ONLINE -> 0
                    MTSubAppOptions.ApiEnvironment.DEV -> 3
                }
            // Falls back to an empty base URL when the config base URL cannot be resolved
            val configBaseUrl = try {
                ACValue.getConfigBaseUrl(env)
            } catch (e: Throwable) {
                ""
            }
            builder.append(configBaseUrl)
            builder.append("/v1/app-config/all-configs")
            return builder.toString()
        }
    }

    override fun buildParams(): Map<String, String> {
        // A blank appId yields an empty map rather than a partial one, so orgId, etag and the
        // scene codes are dropped as well.
        if (appId.isBlank()) {
            return emptyMap()
        }
        val base = HashMap<String, String>(8)
        base["org_id"] = orgId
        base["app_id"] = appId
        base["etag"] = etag
        // The single scene_biz_code value is sent under the plural key scene_biz_codes.
        base["scene_biz_codes"] = scene_biz_code
        return base
    }

    override fun getEventName(): String {
        return "mtsub_get_app_config_all"
    }

    interface AppConfigCallback {
        fun onSuccess(data: GetConfigAllData2)
        fun onFailure(error: ErrorData2)
    }
}
