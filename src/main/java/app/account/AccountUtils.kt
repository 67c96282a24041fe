/*
 * Works out which identifier and login state to report for the current user, falling back from the
 * account library's user id to a device gid. getUserIdentifier and getLoginStatus both read
 * AppContextHolder's enabled, bypassLogin and loginCheckEnabled flags. Every call into MTAccount
 * or GidServer is wrapped so that a thrown error becomes an empty string or false instead of
 * propagating.
 */
package app.account

import app.analytics.Logger2
import app.analytics.SubStatistics
import appcontext.AppContextHolder
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.analytics.gid.GidServer

object AccountUtils {
    fun getUserIdentifier(): String {
        var identifier = ""
        // When the gated mode is on and login is not bypassed, a disabled login check or a
        // logged-out user returns the gid instead of a user id.
        if (AppContextHolder.enabled && !AppContextHolder.bypassLogin) {
            if (!AppContextHolder.loginCheckEnabled) return getGid()
            val logged = try {
                MTAccount.isLogin()
            } catch (e: Throwable) {
                false
            }
            if (!logged) return getGid()
        }

        try {
            val bean = MTAccount.getUserBean(false)
            val userId = bean?.id?.toString()
            val token = MTAccount.getAccessToken()
            // The event records the id, or "null" when there is none, and masks any token as
            // "***".
            SubStatistics.trackEvent("mtsub_get_user_id", customParams = hashMapOf<String, String>().apply {
                put("uid", userId ?: "null")
                put("token", if (token == null) "null" else "***")
            })
            if (!userId.isNullOrEmpty()) identifier = userId
        } catch (e: Throwable) {
        }
        // This is "" when the id is null or empty, or when the lookup throws.
        return identifier
    }

    fun getAccountUserId(): String {
        return try {
            MTAccount.getUserId() ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    fun isLoggedIn(): Boolean {
        return try {
            MTAccount.isLogin()
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * "1" means the user counts as logged in and "2" means not; outside the gated mode, or with
     * bypass set, the result is always "1".
     */
    fun getLoginStatus(): String {
        if (AppContextHolder.enabled && !AppContextHolder.bypassLogin) {
            if (AppContextHolder.loginCheckEnabled) {
                try {
                    if (MTAccount.isLogin()) return "1"
                } catch (e: Throwable) {
                }
            }
            return "2"
        }
        return "1"
    }

    fun getGid(): String {
        return try {
            // A non-empty cached gid wins; otherwise GidServer is asked, and a null result becomes
            // "".
            val gid = AppContextHolder.cachedGid.takeIf { it.length > 0 }
                ?: GidServer.getGid(AppContextHolder.appContext)
            gid ?: ""
        } catch (t: Throwable) {
            Logger2.log("en", "gid-err:$t")
            ""
        }
    }
}
