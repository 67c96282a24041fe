/*
 * Routes account access through one lazily created login session held in SessionHolder. getGid
 * picks either the session's user id or a gid, depending on the SubConfig flags. The login helpers
 * check the session first and start a login only when the user is not already logged in. The
 * caller's callback then receives the login result as a Boolean or through LoginCallback.
 */
package app.account2

import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import billing.model.ProductListData
import com.renvozo.library.analytics.gid.GidServer
import com.renvozo.library.mtsubxml.MTSubXml
import config.SubConfig

object AccountUtils {

    /**
     * 获取GID 或账号用户 ID
     */
    fun getGid(): String {
        // Because && binds tighter than ||, this reads !useGidAsUserId || forceAccountId ||
        // (preferAccountIfLoggedIn && isLoggedIn()). For example, with useGidAsUserId=true,
        // forceAccountId=false and preferAccountIfLoggedIn=true, the account id is used only while
        // logged in.
        return if (!SubConfig.useGidAsUserId
            || SubConfig.forceAccountId
            || SubConfig.preferAccountIfLoggedIn && isLoggedIn()
        ) {
            // The session is created on first use, so the later !! is not reached with a null
            // session from this path.
            if (SessionHolder.session == null) {
                SessionHolder.session = MTAccountProvider()
            }
            SessionHolder.session!!.getUserId()
        } else {
            try {
                // A non-empty configured gid wins; otherwise GidServer is queried. Any throw is
                // logged and yields an empty string.
                SubConfig.gid.takeIf { it.isNotEmpty() } ?: GidServer.getGid(SubConfig.context)
            } catch (e: Throwable) {
                Logger2.log("AccountsBaseUtil", "gid-err:$e")
                ""
            }
        }
    }

    fun isLoggedIn(): Boolean {
        if (SessionHolder.session == null) {
            SessionHolder.session = MTAccountProvider()
        }
        return SessionHolder.session!!.isLogin()
    }

    /**
     * The callback gets true immediately when already logged in. Otherwise its value comes from
     * the login outcome.
     */
    fun loginIfNeeded(requestCode: Int, listData: ProductListData.ListData?, payCallback: MTSubXml.PayCallback?, activity: FragmentActivity?, callback: (Boolean) -> Unit) {
        if (isLoggedIn()) {
            callback.invoke(true)
            return
        } else {
            // The pay callback is told a login is needed only when both it and the product data
            // are present.
            if (listData != null && payCallback != null) {
                payCallback.onLoginRequired(listData)
            }

            launchLogin(requestCode, activity, object : LoginCallback() {
                override fun onSuccess() {
                    callback.invoke(true)
                }
                override fun onFailure() {
                    callback.invoke(false)
                }
            })
        }
    }

    fun launchLogin(
        requestCode: Int,
        activity: FragmentActivity?,
        callback: LoginCallback
    ) {
        // 上下文不存在
        if (activity == null) {
            // With no activity, the method returns without calling any callback method.
            return
        }
        // 已是登录状态
        if (isLoggedIn()) {
            callback.onSuccess()
        } else {
            if (SessionHolder.session == null) {
                SessionHolder.session = MTAccountProvider()
            }
            SessionHolder.session!!.loginWithCallback(
                activity,
                callback
            )
        }
    }

    /**
     * 实名认证参数
     *
     */
    open class LoginOptions {
    }

    /**
     * 登录结果回调
     *
     */
    open class LoginCallback {
        open fun onSuccess() {}
        open fun onFailure() {}
    }
}
