/*
 * Opens the subscription purchase UI that a web page asks for. isEnabled parses the request into
 * Model and builds a window config from scene and appId. It fills that config with tracking data,
 * a trace id, entrance codes and default product picks. It then shows the UI in one of four ways:
 * in fullscreen mode, by tab routing or by a VIP-info lookup; otherwise, by a container activity
 * or a dialog fragment. SubscribeDialogCallback is passed along on three of these paths. The
 * container activity path receives only the config, through the static
 * VipSubContainerActivity.serveConfigs set.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import app.bigdata.PointArgsUtils
import com.renvozo.library.mtsubxml.DefaultProductsSelection
import com.renvozo.library.mtsubxml.H5PayPageCallback
import com.renvozo.library.mtsubxml.MTSubXmlWindowRouter
import com.renvozo.library.mtsubxml.api.VipSubApiHelper
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.VipSubDialogFragment
import com.renvozo.library.mtsubxml.ui.VipSubContainerActivity
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import app.pricing.SubConfigLoader
import java.util.UUID

/**
 * 调起服务选购页面
 */
class MTSubShowSubscribeDialogScript(
    activity: Activity, webView: CommonWebView, url: Uri
) : ScriptHandler(activity, webView, url) {

    override fun isBlocking(): Boolean = true

    class Model : UnProguard {
        var appId: String = AppContextHolder.appId
        var scene: String = ""

        //透传的点位参数
        var orderBigData: String = ""
        var orderBusinessData: String = ""
        var orderMiddlegroundData: String = ""
        var trackParams: HashMap<String, String> = HashMap(0) // 自定义透传其他参数
        var shouldMergeData: Boolean = true
        /**
         * A new random UUID for each parsed Model unless the page supplies one; it becomes
         * config.pointArgs.traceId.
         */
        var businessTraceId: String = UUID.randomUUID().toString()

        var entranceBizCode: String = ""
        var entranceBizCodeGroup: String = ""
        /**
         * Each entry is copied into a new DefaultProductsSelection that holds only entranceBizCode
         * and selectProductId.
         */
        var defaultProductSelections = mutableListOf<DefaultProductsSelection>()
        /**
         * Only "fullscreen" changes the path; any other value, including "normal", takes the
         * activity-or-dialog path.
         */
        var displayMode: String = "normal"
    }

    /**
     * Always returns true. SubscribeDialogCallback posts the outcomes back.
     */
    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(Model::class.java) {
            override fun onModelParsed(model: UnProguard) {
                model as Model
                // If no config can be built, the call ends here and nothing is posted to the page.
                val config = SubConfigLoader.buildWindowConfig(
                    model.scene, model.appId
                ) ?: return
                PointArgsUtils.applyPointArgs(
                    config,
                    model.trackParams,
                    model.orderBigData,
                    model.orderBusinessData,
                    model.orderMiddlegroundData,
                    model.trackParams,
                    model.shouldMergeData
                )
                config.pointArgs.traceId = model.businessTraceId

                // An empty entranceBizCode keeps the config's own value. bizCodeByTabs is always
                // overwritten, even with an empty string.
                if (model.entranceBizCode.isNotEmpty()) {
                    config.entranceBizCode = model.entranceBizCode
                }
                config.bizCodeByTabs = model.entranceBizCodeGroup
                config.defaultProductSelections = model.defaultProductSelections.map {
                    DefaultProductsSelection(it.entranceBizCode, it.selectProductId)
                }.toMutableList()
                config.callerType = "1"
                // SubscribeDialogCallback reports close, restore and pay results to the page.
                val callback = SubscribeDialogCallback(this@MTSubShowSubscribeDialogScript, model)
                // Requires a FragmentActivity host; the cast throws for any other Activity.
                val curActivity = activity as FragmentActivity
                if (model.displayMode == "fullscreen") {
                    // A non-blank tab group selects routing by tabs and VIP level. Otherwise VIP
                    // info is fetched first for the entrance code and trace id, and
                    // H5PayPageCallback continues from that result.
                    if (config.bizCodeByTabs.isNotBlank()) {
                        MTSubXmlWindowRouter.routeByTabsAndVipLevel(
                            curActivity,
                            config,
                            callback
                        )
                    } else {
                        VipSubApiHelper.getVipInfoWithDefaults(
                            appId = config.appId,
                            vipGroup = config.vipGroupId,
                            callback = H5PayPageCallback(
                                curActivity, config, callback
                            ),
                            bizCode = config.entranceBizCode,
                            traceId = config.pointArgs.traceId
                        )
                    }
                } else {
                    if (config.isShowPayWindowByNewActivity) {
                        // serveConfigs is a shared static set, created on first use. The config is
                        // added to it before the container activity is started.
                        if (VipSubContainerActivity.serveConfigs == null) {
                            VipSubContainerActivity.serveConfigs = LinkedHashSet<MTSubWindowConfigForServe>()
                        }
                        VipSubContainerActivity.serveConfigs?.add(config)
                        curActivity.startActivity(
                            Intent(
                                curActivity, VipSubContainerActivity::class.java
                            )
                        )
                        // Passing zero for both animation resources turns off the opening
                        // transition.
                        curActivity.overridePendingTransition(0, 0)
                    } else {
                        VipSubDialogFragment(
                            curActivity, config, callback
                        ).show()
                    }
                }
            }
        })
        return true
    }
}
