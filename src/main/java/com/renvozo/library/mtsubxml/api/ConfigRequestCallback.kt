/*
 * Chains a config request into a login. On success the returned string is used as the token for
 * VipSubApiHelper.loginWithToken, and the outer LoadingCallback hears onHide once the login
 * finishes. On error it hears onShow instead.
 */
package com.renvozo.library.mtsubxml.api

import androidx.fragment.app.FragmentActivity
import billing.model.ErrorData2
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.LoadingCallback

/**
 *
 * 配置请求回调
 *
 */
internal class ConfigRequestCallback(
    private val config: MTSubWindowConfigForServe,
    private val activity: FragmentActivity,
    private val callback: LoadingCallback
) : RequestCallback<String> {

    override fun onSuccess(request: String) {
        //登录
        VipSubApiHelper.loginWithToken(config, request, "",
            activity,
            TokenCallback(object : LoadingCallback {
                // The login's onShow is ignored here; only onHide reaches the outer callback.
                override fun onShow() {}

                override fun onHide() {
                    callback.onHide()

                }
            }))

    }

    override fun onError(error: ErrorData2) {
        // super.onError is the interface's empty default, so only the onShow below has an effect.
        super.onError(error)
        callback.onShow()
    }
}
