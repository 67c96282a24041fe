/*
 * Implements LoginSession on top of MTAccount, wrapping most calls in try/catch so that failures
 * become empty strings, false or onFailure. Login-related calls register a LoginObserver on
 * MTAccount.subscribe() with observeForever before starting the account UI. Only the failure paths
 * of identityAuth and loginInternal remove that observer again.
 */
package app.account2

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.account.open.LoginBuilder
import com.renvozo.library.account.open.MTAccount
import com.renvozo.library.account.open.UI
import com.renvozo.library.account.open.livedata.AccountEventListener
import com.renvozo.library.mtsubxml.MTSubPayWindowKt as MTSubPayWindow
import app.analytics.SubStatistics

/**
 * 账号登录与用户信息
 */
class MTAccountProvider : LoginSession {

    override fun getUserId(): String {
        return try {
            // getUserBean(false) may return null, in which case uid is null and the event below
            // records the text "null".
            val uid = MTAccount.getUserBean(false)?.id?.toString()
            // 用户token
            val token = MTAccount.getAccessToken()

            // The token is masked as "***" only when present. A null or empty token is reported as
            // its own string form.
            SubStatistics.trackEvent(
                "mtsub_get_user_id",
                customParams = hashMapOf(
                    "uid" to uid.toString(),
                    "token" to if (token.isNullOrEmpty()) token.toString() else "***"
                )
            )

            // A null or empty uid becomes "", so callers never get null.
            uid.takeIf { !it.isNullOrEmpty() } ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    override fun isLogin(): Boolean {
        return try {
            MTAccount.isLogin()
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 登录
     */
    override fun loginWithCallback(context: FragmentActivity, callback: AccountUtils.LoginCallback) {
        try {
            // loginInternal rethrows after cleanup, and this catch turns that into onFailure.
            loginInternal(context, callback,)
        } catch (e: Throwable) {
            callback.onFailure()
        }
    }

    override fun getAccessToken(): String {
        return try {
            // A null token makes !! throw, which the catch turns into "".
            MTAccount.getAccessToken()!!
        } catch (e: Throwable) {
            ""
        }
    }

    override fun getUserName(): String {
        return try {
            if (MTAccount.getUserBean(false) == null) {
                ""
            } else {
                // The bean is fetched twice. A null screenName still yields the text "null"
                // through toString.
                MTAccount.getUserBean(false)?.screenName.toString()
            }

        } catch (e: Throwable) {
            ""
        }
    }

    override fun getAvatarUrl(): String {
        return try {
            // When the bean or avatar is null, the nullable toString yields the text "null", not
            // "".
            MTAccount.getUserBean(false)?.avatar.toString()

        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * The callback is used only on failure. Success is left to the observer registered here.
     */
    override fun fetchLoginState(context: FragmentActivity, callback: AccountUtils.LoginCallback) {
        val accountJobHolder = LoginObserver()
        try {
            val subscribe = MTAccount.subscribe()
            subscribe?.observeForever(accountJobHolder)
            MTAccount.startSwitchAccountActivity(context)
        } catch (e: Throwable) {
            callback.onFailure()
        }
    }

    /**
     * The pay account id is the same value as getUserId.
     */
    override fun getDukPayAccountId(): String = getUserId()

    /** Binding the purchase to an account is the login flow; a logged-in user is already bound. */
    override fun bindAccount(activity: FragmentActivity, callback: MTSubPayWindow.PayWindowMarker) {
        // The pay window callback is not used. Login runs with a no-op callback, and errors are
        // swallowed.
        try {
            loginInternal(activity, AccountUtils.LoginCallback())
        } catch (e: Throwable) {
        }
    }

    override fun identityAuth(activity: FragmentActivity, options: AccountUtils.LoginOptions) {
        val accountJobHolder = LoginObserver()
        try {
            MTAccount.subscribe().observeForever(accountJobHolder)
            MTAccount.identityAuth(
                activity,
                "&scene=student&auth_type=real_person&identity_type=idcard&need_live_check=1&need_identity_pic=0&need_handheld_pic=0"
            )
        } catch (e: Throwable) {
            // The observer is removed before rethrowing, so a failed start leaves no listener
            // behind.
            MTAccount.subscribe().removeObserver(accountJobHolder)
            throw e
        }
    }

    /**
     * A null context returns without calling the callback. A logged-in user gets onSuccess at
     * once.
     */
    fun loginInternal(context: Context?, callback: AccountUtils.LoginCallback) {
        if (context == null) {
            return
        }

        if (isLogin()) {
            callback.onSuccess()
        } else {
            val accountJobHolder = LoginObserver()
            try {
                // Login is requested with the half-screen UI, after the observer is attached.
                val params = LoginBuilder(UI.HALF_SCREEN)
                MTAccount.subscribe().observeForever(accountJobHolder)
                MTAccount.login(context, params)
            } catch (e: Throwable) {
                // A failure while removing the observer is ignored so that the original error is
                // the one rethrown.
                try {
                    MTAccount.subscribe().removeObserver(accountJobHolder)
                } catch (e2: Throwable) {
                }
                throw e
            }
        }
    }

    /**
     * Adds nothing to AccountEventListener, so each registration uses a fresh, separate instance.
     */
    class LoginObserver : AccountEventListener()
}
