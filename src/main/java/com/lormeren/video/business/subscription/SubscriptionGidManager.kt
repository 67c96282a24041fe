/*
 * Keeps the gid read through ApiBaseUrl.getBaseUrl and the gid set on MTSub in step. Every read
 * and write runs under the GidHandler lock, so a check, an update or a use is never interleaved
 * across threads.
 */
package com.lormeren.video.business.subscription

import com.lormeren.video.data.datasource.api.ApiBaseUrl
import com.renvozo.library.mtsub.MTSub

object SubscriptionGidManager {
    val gidSynchronizer = GidHandler(
        appGidGetter = { ApiBaseUrl.getBaseUrl() },
        sdkGidSetter = { MTSub.setGid(it) },
        appGidSetter = { ApiBaseUrl.baseUrl = it }
    )

    fun matchesGid(gid: String): Boolean =
        synchronized(gidSynchronizer.lock) {
            gidSynchronizer.appGidGetter() == gid
        }

    fun updateGid(gid: String?) {
        synchronized(gidSynchronizer.lock) {
            // SDK 侧不接受 null，用空字符串代替
            gidSynchronizer.sdkGidSetter(gid ?: "")
            gidSynchronizer.appGidSetter(gid)
        }
    }

    fun withGid(block: (String) -> Unit) {
        synchronized(gidSynchronizer.lock) {
            // 以应用侧 gid 为准同步到 SDK 后再执行 block
            val gid = gidSynchronizer.appGidGetter()
            // The app-side value is pushed to the SDK before block runs, so block works with
            // matching gids.
            gidSynchronizer.sdkGidSetter(gid)
            block(gid)
        }
    }
}
