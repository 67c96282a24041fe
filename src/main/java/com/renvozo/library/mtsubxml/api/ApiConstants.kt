package com.renvozo.library.mtsubxml.api

import appcontext.AppContextHolder
import com.renvozo.library.mtsub.MTSubAppOptions
import com.renvozo.library.mtsub.ac.ACValue

/** Server addresses of the subscription API for the environment the SDK was started in. */
object ApiConstants {
    /** Base URL of the subscription API, e.g. the release host for ONLINE. */
    @JvmStatic
    val baseUrl: String
        get() = ACValue.getBaseUrl(
            when (AppContextHolder.apiEnvironment) {
                MTSubAppOptions.ApiEnvironment.ONLINE -> 0
                MTSubAppOptions.ApiEnvironment.PRE -> 1
                MTSubAppOptions.ApiEnvironment.BETA -> 2
                MTSubAppOptions.ApiEnvironment.DEV -> 3
            }
        )

    @JvmStatic
    val apiBaseUrl: String?
        get() = baseUrl

    /** The release host, used when no environment applies. */
    @JvmStatic
    val defaultValue: String
        get() = ACValue.RELEASE_BASE_URL
}
