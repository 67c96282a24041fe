/*
 * Reacts to the retention popup's outcome and, when the popup is closed, either starts the
 * retention payment or first sends the user through login. The not-shown and blocked outcomes only
 * report a popup event, and dismiss only notifies the window config's callback. Payment goes
 * through MTSubShowRetentionPopupScript.startRetentionPay with the product data, activity, config,
 * model, script and params given to the constructor.
 */
package com.renvozo.library.mtsubxml.h5.script

import app.account2.LoginSession as AccountProvider
import app.account2.AccountUtils
import app.account2.MTAccountProvider as DefaultAccountProvider
import app.account2.SessionHolder
import androidx.fragment.app.FragmentActivity
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.RetainPopupManager
import appcontext.AppContextHolder
import java.util.concurrent.ConcurrentHashMap

class RetentionPopupCallback (
    private val data: ProductListData.ListData,
    private val activity: FragmentActivity,
    private val config: MTSubWindowConfigForServe,
    private val model: MTSubShowRetentionPopupScript.Model,
    private val script: MTSubShowRetentionPopupScript,
    private val params: ConcurrentHashMap<String, String>,
): RetainPopupManager.RetainPopupCallback {

    override fun onNotShown() {
        MTSubShowRetentionPopupScript.sendPopupEvent(script, model, "close")
    }

    override fun onDismiss() {
        // The call is skipped when config.vipWindowCallback is null, and the second argument is
        // the fixed value 0.
        config.vipWindowCallback?.onWindowClose(script.activity, 0)
    }

    override fun onBlocked() {
        MTSubShowRetentionPopupScript.sendPopupEvent(script, model, "frequencyControl")
    }

    override fun onClosed() {
        // Pay right away when allowed, otherwise log in first and pay afterwards
        if (AppContextHolder.loginBypass || accountProvider().isLogin()) {
            // With loginBypass off, reaching this point means the user is logged in, so payment
            // starts at once. With bypass on, payment starts here only for a logged-in user while
            // retentionDisabled is false.
            if (!AppContextHolder.loginBypass) {
                MTSubShowRetentionPopupScript.startRetentionPay(
                    data,
                    activity,
                    config,
                    model,
                    script,
                    params
                )
                return
            }
            if (accountProvider().isLogin() && !AppContextHolder.retentionDisabled) {
                MTSubShowRetentionPopupScript.startRetentionPay(
                    data,
                    activity,
                    config,
                    model,
                    script,
                    params
                )
                return
            }
        }

        config.themePathInt
        val loginActivity: FragmentActivity? = script.activity as FragmentActivity
        val loginCallback = object : AccountUtils.LoginCallback() {
            // 登录成功
            override fun onSuccess() {
                MTSubShowRetentionPopupScript.startRetentionPay(
                    data,
                    activity,
                    config,
                    model,
                    script,
                    params
                )
            }

            override fun onFailure() {
                MTSubShowRetentionPopupScript.sendPopupEvent(script, model, "close")

            }
        }
        if (loginActivity == null) {
            return
        }
        // A logged-in user who was not paid for above (bypass on and retentionDisabled true) still
        // pays here through loginCallback.onSuccess. A logged-out user goes to loginWithCallback,
        // which pays on success and reports "close" on failure.
        if (accountProvider().isLogin()) {
            loginCallback.onSuccess()
            return
        }
        accountProvider().loginWithCallback(loginActivity, loginCallback)
    }

    // Lazily creates the shared account provider
    private fun accountProvider(): AccountProvider {
        if (SessionHolder.session == null) {
            SessionHolder.session = DefaultAccountProvider()
        }
        return SessionHolder.session!!
    }
}
