/*
 * Looks up the valid contracts of one VIP group for the current account and passes them to
 * BannerListCallback, which also receives the activity, theme, manager image, trace id, pay window
 * listener and the chosen account. The account comes from the shared session when the user is
 * logged in, and from AccountUtils otherwise.
 */
package com.renvozo.library.mtsubxml

import app.account.AccountUtils
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import billing.model.GetValidContractByGroupReqData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ui.BannerListCallback
import com.renvozo.library.mtsubxml.ui.RenewalManagementAccount
import app.account2.MTAccountProvider
import app.account2.SessionHolder

/**
 * VIP 合约列表启动器：构建 [GetValidContractByGroupReqData] 并发起查询，
 * 结果交给 [BannerListCallback] 处理。
 */
object ContractListLauncher {

    @JvmStatic
    fun launchContractList(
        activity: FragmentActivity,
        appId: Long,
        themeType: Int,
        managerImage: String,
        vipGroupId: String,
        googleToken: String,
        traceId: String,
        payWindowListener: MTSubPayWindowKt.PayWindowListener?
    ) {
        // An empty token leaves the previously stored googleToken in place.
        if (googleToken.isNotEmpty()) {
            AppContextHolder.googleToken = googleToken
        }
        // A default MTAccountProvider is installed when no session exists, so the !! reads below
        // have a session to use.
        if (SessionHolder.session == null) {
            SessionHolder.session = MTAccountProvider()
        }
        val loginStatus = SessionHolder.session!!.isLogin
        if (SessionHolder.session == null) {
            SessionHolder.session = MTAccountProvider()
        }
        val uid = SessionHolder.session!!.userId
        val defaultAccountType = AccountUtils.getLoginStatus().toInt()
        val defaultAccountId = AccountUtils.getUserIdentifier()
        // 已登录且 uid 有效时按 uid 查询，否则使用默认账号
        val account = if (loginStatus && uid.isNotBlank()) {
            // Type 1 pairs with the session uid, e.g. logged in with uid "42" gives (1, "42"); a
            // logged-out user or a blank uid gets the AccountUtils type and identifier instead.
            RenewalManagementAccount(1, uid)
        } else {
            RenewalManagementAccount(
                defaultAccountType,
                defaultAccountId
            )
        }
        val mRequest = GetValidContractByGroupReqData(
            account.accountType, vipGroupId, appId, account.accountId
        )
        MTSub.getAllValidContractRequest(
            mRequest,
            BannerListCallback(
                activity, themeType, payWindowListener,
                appId, managerImage, traceId, vipGroupId, account
            )
        )
    }
}
