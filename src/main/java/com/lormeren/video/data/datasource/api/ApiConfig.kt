package com.lormeren.video.data.datasource.api

/**
 * Settings of the API requests that the devil tools may change. The gid the requests send is held
 * by [ApiBaseUrl].
 */
object ApiConfig {

    /**
     * Makes the requests send [gid] as their gid. A null or blank gid, a cleared override, leaves
     * the gid in use unchanged.
     */
    @JvmStatic
    fun applyOverrideGid(gid: String?) {
        if (!gid.isNullOrBlank()) {
            ApiBaseUrl.baseUrl = gid
        }
    }
}
