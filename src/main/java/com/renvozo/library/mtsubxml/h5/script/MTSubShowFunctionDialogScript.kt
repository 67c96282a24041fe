/*
 * Opens the subscription dialog for one paid function, as asked by a web page. The page's
 * parameters are parsed into Model, and a window config is built from scene and appId.
 * Order-tracking data, caller type, trace id and function code/count overrides are then written
 * into that config. The config is set up before VipSubDialogFragment is built, because the product
 * request later reads its values back through dialog.windowConfig. A loading dialog is shown while
 * MTSub fetches the entrance products, and SubscribeResultCallback receives the result.
 */
package com.renvozo.library.mtsubxml.h5.script

import app.analytics.Logger2
import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.bigdata.PointArgsUtils
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.ui.SubscribeResultCallback
import com.renvozo.library.mtsubxml.ui.VipSubDialogFragment
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import appcontext.AppContextHolder
import java.util.UUID
import app.pricing.SubConfigLoader

class MTSubShowFunctionDialogScript(
    activity: Activity?,
    commonWebView: CommonWebView?,
    uri: Uri?
) : ScriptHandler(
    activity, commonWebView, uri
) {
    override fun isBlocking(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<Model>(Model::class.java) {
            override fun onModelParsed(model: Model) {
                // With no config for this scene and appId, the call ends here: nothing is shown
                // and no callback is created.
                val config = SubConfigLoader.buildWindowConfig(model.scene, model.appId)
                    ?: return
                //订单透传数据
                PointArgsUtils.applyPointArgs(
                    config, model.trackParams, model.orderBigData, model.orderBusinessData,
                    model.orderMiddlegroundData, model.trackParams, model.shouldMergeData
                )
                val dialogActivity: FragmentActivity = activity2 as FragmentActivity
                var functionCount: Int
                try {
                    // The page sends the count as text, e.g. "3" gives 3. Text such as "" or "abc"
                    // throws; the error is logged and the count falls back to 1.
                    functionCount = model.functionCount.toInt()
                } catch (e: Throwable) {
                    Logger2.logError("MTScript", e, e.message)
                    functionCount = 1
                }
                config.callerType = "1"
                config.pointArgs.traceId = model.businessTraceId
                // An empty function code keeps the one already in the config.
                if (model.functionCode.length > 0) {
                    config.functionModel.functionCode = model.functionCode
                }
                // A count of 1, whether from the default or the fallback, leaves the config's
                // count as it was; "3" overrides it to 3.
                if (functionCount != 1) {
                    config.functionModel.functionCount = functionCount
                }
                val dialog = VipSubDialogFragment(
                    context = dialogActivity,
                    windowConfig = config,
                    messageId = model.messageId,
                    isPayAndConsume = model.isPayAndConsume,
                    isOnlyShowProductForVip = model.isOnlyShowProductForVip,
                    callback = FunctionDialogCallback(this@MTSubShowFunctionDialogScript, model)
                )
                // The request below takes its appId, function code, count and trace id from this
                // config, so the values set above reach it only by this route.
                val windowConfig = dialog.windowConfig
                val loadingActivity = dialog.activity
                // The loading dialog needs the fragment's activity. showIfNotExist is used so a
                // second dialog is not stacked on one already showing.
                if (loadingActivity != null) {
                    VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist(loadingActivity, windowConfig.themePathInt)
                }
                // Two trace ids are passed: the page's business trace id and the dialog's own id.
                MTSub.getEntranceProductsByFunction(
                    windowConfig.appId,
                    windowConfig.functionModel.functionCode,
                    windowConfig.functionModel.functionCount,
                    SubscribeResultCallback(dialog),
                    windowConfig.pointArgs.traceId,
                    dialog.traceId
                )
            }
        })
        return true
    }

    class Model : UnProguard {
        var appId: String = AppContextHolder.appId
        var scene: String = ""
        var orderBigData: String = ""
        var orderBusinessData: String = ""
        var orderMiddlegroundData: String = ""
        var shouldMergeData: Boolean = true

        var trackParams: HashMap<String, String> = HashMap<String, String>(0)

        //功能码
        var functionCode: String = ""

        /**
         * Kept as text and parsed in isEnabled, so bad input falls back to 1 instead of breaking
         * the model.
         */
        var functionCount: String = "1"

        var messageId: String = ""

        //打开订阅页的业务自带的traceId
        var businessTraceId: String = UUID.randomUUID().toString()

        var isPayAndConsume: Boolean = false
        //是否仅仅展示VIP商品，普通消耗商品不展示
        var isOnlyShowProductForVip: Boolean = false
    }
}
