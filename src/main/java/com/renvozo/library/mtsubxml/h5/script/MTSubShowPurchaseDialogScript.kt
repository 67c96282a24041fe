/*
 * Opens a subscription purchase half-window when a web page script asks for one. The page's
 * parameters are parsed into Model, merged into the window config loaded for the given scene and
 * app, and used to build a VipSubMdDialogFragment. Once the dialog's presenter exists, a loading
 * dialog is shown and the entrance category list for the configured group is requested through
 * MTSub, with ProductListCallback passing the result to that presenter. The same request values
 * are sent to SubWindowTrackParams first. The config must be fully filled before the dialog is
 * built, because the request reads the presenter's config back.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import app.bigdata.PointArgsUtils
import appcontext.AppContextHolder
import app.pricing.MainThreadLogger
import app.pricing.SubConfigLoader
import app.pricing.buildSelectionJson
import app.pricing.getSelectedOrDefault
import billing.model.EntranceCategoryListReqData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.DefaultProductsSelection
import com.renvozo.library.mtsubxml.api.ApiConstants
import com.renvozo.library.mtsubxml.ui.ProductListCallback
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams
import com.renvozo.library.mtsubxml.ui.VipSubLoadingDialog
import com.renvozo.library.mtsubxml.ui.VipSubMdDialogFragment
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import java.util.UUID

/**
 * isEnabled always starts the parse-and-show flow and returns true; the real work runs inside the
 * parse callback.
 */
class MTSubShowPurchaseDialogScript(activity: Activity, view: CommonWebView?, uri: Uri?) : ScriptHandler(activity, view, uri) {

    override fun isEnabled(): Boolean {
        // Parameters are parsed into Model, and the cast in onModelParsed relies on the class
        // given here.
        getParams2(true, object  : ModelCallback<UnProguard>(Model::class.java) {
            override fun onModelParsed(data: UnProguard?) {
                data as Model
                // If no window config exists for this scene and app, the call ends here without
                // showing anything or replying to the page.
                val serve = SubConfigLoader.buildWindowConfig(
                    configKey = data.scene,
                    appID = data.appId
                ) ?: return
                // The trace id comes from the page, or from the random UUID that Model generates
                // when none is given, so every call carries one.
                serve.pointArgs.traceId = data.businessTraceId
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
                // The entrance group and tab code from the page override the loaded config only
                // when non-empty; an empty string keeps the scene's values.
                if (data.entranceBizCodeGroup.isNotEmpty()) {
                    serve.entranceBizCodeGroup = data.entranceBizCodeGroup
                }
                if (data.entranceBizCode.isNotEmpty()) {
                    serve.entranceBizCode = data.entranceBizCode
                }
                // The default selections are always replaced, even by an empty list, and each
                // entry is copied into a new DefaultProductsSelection.
                serve.defaultProductSelections = data.defaultProductSelections.map {
                    DefaultProductsSelection(
                        entranceBizCode = it.entranceBizCode,
                        selectProductId = it.selectProductId
                    )
                }.toMutableList()
                // selectIndex stays -1 when the page sends none; the tracking call below turns any
                // negative index into an empty string.
                serve.purchaseWindowSelectIndex = data.selectIndex
                serve.appScene = "1"
                val mActivity = activity
                // The host activity is cast to FragmentActivity, and any other activity type makes
                // this cast throw.
                val dialog: VipSubMdDialogFragment = VipSubMdDialogFragment(
                    mActivity as FragmentActivity,
                    serve,
                    PurchaseDialogCallback(this@MTSubShowPurchaseDialogScript, data))
                val p = dialog.presenter
                // Without a presenter nothing can receive the product list, so the error is logged
                // and neither the loading dialog nor the request follows.
                if (p == null) {
                    Logger2.error("VipSubMDDialogFragment", null,
                        "fatal error p is $p")
                    MainThreadLogger.logOnMainThread("美豆订阅半窗: presenter为null，可能是Fragment重建导致")
                    return
                }
                // 显示 Loading 框（拉取入口、配置信息）
                dialog.hostActivity?.let {
                    VipSubLoadingDialog.LoadingDialogHelper.showIfNotExist(it, dialog.config.themePathInt)
                }
                // 拉取 入口、配置信息
                val configForServe = p.config
                val bizCodeGroup = configForServe.entranceBizCodeGroup
                val model: EntranceCategoryListReqData = EntranceCategoryListReqData(
                    configForServe.appId,
                    bizCodeGroup,
                    configForServe.pointArgs.traceId
                ).apply {
                    // The platform code depends only on isOverseas.
                    platform = if (AppContextHolder.isOverseas) 3 else 1
                    defaultSelectedList = buildSelectionJson(configForServe.defaultProductSelections)
                    defaultSelectedTabCode = configForServe.entranceBizCode
                    // getSelectedOrDefault receives the tab code, the selection list and
                    // purchaseWindowDefaultProductId as its fallback.
                    defaultSelectedProductId = getSelectedOrDefault(configForServe.entranceBizCode, configForServe.defaultProductSelections, configForServe.purchaseWindowDefaultProductId)
                    selectIndex = configForServe.purchaseWindowSelectIndex
                }
                // The values about to be sent are recorded for tracking first, under the
                // purchase_category_group source.
                SubWindowTrackParams.trackRequestParams(
                    source = "purchase_category_group",
                    groupCode = model.categoryGroupCode,
                    defaultSelectedList = model.defaultSelectedList,
                    defaultSelectedTabCode = model.defaultSelectedTabCode,
                    defaultSelectedProductId = model.defaultSelectedProductId,
                    selectIndex = if (model.selectIndex >= 0) model.selectIndex.toString() else "",
                    traceId = model.traceId
                )
                val flavorApi = ApiConstants.defaultValue
                val groupCode = configForServe.entranceBizCodeGroup
                // ProductListCallback is given the presenter, so the fetched entrance categories
                // go to the dialog built above.
                MTSub.getEntranceCategoryListByGroup(
                    entranceCategoryListReqModel = model,
                    callback = ProductListCallback(p))
            }
        })
        return true
    }

    override fun isBlocking(): Boolean {
        return true
    }

    /**
     * Fields mirror the page's parameters, and defaults apply to anything the page leaves out:
     * appId comes from AppContextHolder, and each instance gets a fresh random businessTraceId.
     */
    class Model : UnProguard {
        var appId : String = AppContextHolder.appId
        var scene = ""
        var entranceBizCode = ""
        var entranceBizCodeGroup = ""
        var defaultProductSelections: List<DefaultProductsSelection> = ArrayList()
        var selectIndex = -1

        var orderBigData : String = ""
        var orderBusinessData : String = ""
        var orderMiddlegroundData : String =  ""

        // 普通埋点数据
        var trackParams: HashMap<String, String> = HashMap(0)

        /**
         * Passed to applyPointArgs as fillBigData, and true unless the page says otherwise.
         */
        var shouldMergeData = true

        var tabActiveType = 0

        var businessTraceId = UUID.randomUUID().toString()
    }
}
