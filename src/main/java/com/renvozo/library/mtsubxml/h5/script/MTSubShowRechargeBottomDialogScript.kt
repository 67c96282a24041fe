/*
 * Opens a recharge window when a web page script asks for one. Parameters are parsed into Model,
 * the login state is checked, and a window config for the scene is loaded and filled with tracking
 * data. A type of "leaf" builds a MyRechargeDialogFragment, sets the user token on MTSub and
 * fetches entrance products, handing the fragment to MemberPayCallback. Any other type shows a
 * RechargeHalfWindowFragment directly. The shared SessionHolder session is created on demand and
 * is read both for the login check and for the access token.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.account2.MTAccountProvider
import app.account2.SessionHolder
import app.bigdata.PointArgsUtils
import appcontext.AppContextHolder
import app.pricing.GlobalCallbacks
import app.pricing.SubConfigLoader
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ui.MemberPayCallback
import com.renvozo.library.mtsubxml.ui.MyRechargeDialogFragment
import com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import java.util.UUID

class MTSubShowRechargeBottomDialogScript(activity: Activity, view: CommonWebView?, uri: Uri?) : ScriptHandler(activity, view, uri) {

    override fun isEnabled(): Boolean {
        getParams2(true , object  : ModelCallback<UnProguard>(Model::class.java) {
            override fun onModelParsed(data: UnProguard?) {
                data as Model

                // The session is created lazily so the login check below has an account provider
                // to ask.
                if (SessionHolder.session == null) {
                    SessionHolder.session = MTAccountProvider()
                }
                // In non-overseas builds a logged-out user gets an error reply with code 401002
                // and closed set to true, and nothing opens; overseas builds skip this check.
                if (!SessionHolder.session!!.isLogin && !AppContextHolder.isOverseas) {
                    val response = HashMap<String, Any>(4)
                    response["closed"] = true
                    val result = WebViewResult(handlerId, ProtocolMeta(data, "Not Login", 401002), response)
                    postMessageToJs(result)
                    return
                }

                // A missing config ends the call silently; unlike the login case, the page gets no
                // reply.
                val serve = SubConfigLoader.buildWindowConfig(
                    configKey = data.scene,
                    appID = data.appId
                ) ?: return
                PointArgsUtils.applyPointArgs(
                    mtSubWindowConfigTemp = serve,

                    // data.trackParams 是普通埋点数据
                    trackParams = data.trackParams,

                    // orderBigData 是大数据的一个参数
                    orderBigData = data.orderBigData,
                    // 订单 业务数据
                    businessData = data.orderBusinessData,
                    // 订单中台数据
                    openParams = data.orderMiddlegroundData,

                    oldBigData = data.trackParams,

                    fillBigData = data.shouldMergeData
                )
                // Only a non-empty entranceBizCode replaces the config's own.
                if (data.entranceBizCode.isNotEmpty()) {
                    serve.entranceBizCode = data.entranceBizCode
                }
                val appId = serve.appId
                val mActivity = activity as FragmentActivity
                serve.callerType = "1"
                // The trace id is assigned after applyPointArgs, so the page's businessTraceId, or
                // Model's random default, is what stays in the config.
                serve.pointArgs.traceId = data.businessTraceId
                // Only the exact value "leaf" takes this branch; the default "bean" and any other
                // value go to the half window below.
                if (data.type == "leaf") {
                    // The fragment gets its config and display values through fields: priceText
                    // takes the entrance code, meidouBalanceText the title, and orderNo and
                    // channelCode the two entity ids.
                    val dialogFragment = MyRechargeDialogFragment()
                    dialogFragment.scriptHandler = ScriptUtils()
                    dialogFragment.scriptBridge = RechargeDialogCloseCallback(this@MTSubShowRechargeBottomDialogScript, data)
                    dialogFragment.windowConfig = serve
                    dialogFragment.accountId = appId
                    dialogFragment.priceText = serve.entranceBizCode
                    dialogFragment.meidouBalanceText = data.title
                    dialogFragment.meidouCount = data.count
                    dialogFragment.orderNo = data.meidouEntityId
                    dialogFragment.channelCode = data.meiyeEntityId

                    // The loading callback and the access token are set on MTSub before the
                    // product request, which is sent with showLoading true.
                    MTSub.setCustomLoadingCallback(GlobalCallbacks.listener)
                    if (SessionHolder.session == null) {
                        SessionHolder.session = MTAccountProvider()
                    }
                    MTSub.setUserIdAccessToken(SessionHolder.session!!.accessToken)

                    // The theme goes in the fragment's arguments under key_theme rather than in a
                    // field.
                    val args = Bundle()
                    // 主题
                    args.putInt("key_theme", serve.themePathInt)
                    dialogFragment.arguments = args
                    // This branch does not show the fragment itself; the fragment is passed to
                    // MemberPayCallback along with the app id, config and activity.
                    MTSub.getMeiDouEntranceProducts(
                        appId = appId,
                        entranceBizCode = serve.entranceBizCode,
                        MemberPayCallback(dialogFragment, appId, serve, mActivity),
                        showLoading = true,
                        traceId = serve.pointArgs.traceId
                    )
                } else {
                    // Here the half window is shown at once, with a RechargeBottomDialogCallback
                    // tied to this handler and the page's balance flag and entity ids.
                    val rechargeHalfWindowFragment = RechargeHalfWindowFragment()
                    rechargeHalfWindowFragment.show(
                        mActivity,
                        serve,
                        ScriptListenerStub(),
                        serve.entranceBizCode,
                        serve.appId,
                        RechargeBottomDialogCallback(this@MTSubShowRechargeBottomDialogScript, data),
                        data.isShowMDBalance,
                        data.meidouEntityId,
                        data.meiyeEntityId
                    )
                }
            }
        })
        return true
    }

    override fun isBlocking(): Boolean {
        return true
    }

    /**
     * Page parameters with defaults for omitted keys: type defaults to "bean", so a request
     * without it opens the half window, and each instance gets its own random businessTraceId.
     */
    class Model : UnProguard {
        var appId : String = AppContextHolder.appId
        var scene = ""
        var entranceBizCode  = ""

        // 普通埋点数据
        var trackParams : HashMap<String , String> = HashMap(0)

        // 大数据埋点数据
        var orderBigData : String = ""
        var orderBusinessData : String = ""
        var orderMiddlegroundData : String = ""

        var  shouldMergeData = true

        var type = "bean"
        var title = ""
        var isShowMDBalance = true

        var count = 0

        var meidouEntityId: String = ""

        var meiyeEntityId: String = ""

        var businessTraceId = UUID.randomUUID().toString()
    }
}
