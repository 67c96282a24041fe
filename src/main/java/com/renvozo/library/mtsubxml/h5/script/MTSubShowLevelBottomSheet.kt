/*
 * Shows a bottom sheet for moving up a subscription level, as asked by a web page. After parsing
 * Model, it builds a window config from scene and appId, then sets the page's trace id and app
 * scene "1". It marks the chosen level as preferred. The levels, productId and a
 * LevelBottomSheetCallback that holds this script and the model go to VipSubUpgradeDialog.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.ui.VipSubUpgradeDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.utils.UnProguard
import appcontext.AppContextHolder
import java.util.UUID
import app.pricing.SubConfigLoader

class MTSubShowLevelBottomSheet(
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
                val config = SubConfigLoader.buildWindowConfig(model.scene, model.appId)
                // No config for this scene means no sheet and no callback.
                if (config == null) {
                    return
                }
                config.pointArgs.traceId = model.businessTraceId
                config.appScene = "1"
                val dialogActivity: FragmentActivity = activity2 as FragmentActivity
                // The parsed level objects are changed in place before being passed to the dialog.
                // With three levels and selectedIndex 1, preferred becomes 0, 1, 0. An index out
                // of range leaves every level at 0.
                model.levels.forEachIndexed { index, upLevel ->
                    upLevel.preferred = if (model.selectedIndex == index) 1 else 0
                }
                VipSubUpgradeDialog().showUpgradeDialog(dialogActivity, config,
                    model.levels, model.productId, LevelBottomSheetCallback(this@MTSubShowLevelBottomSheet, model))
            }
        })
        return true
    }

    class Model : UnProguard {
        var appId: String = AppContextHolder.appId
        var scene: String = ""
        var productId: String = ""

        var businessTraceId: String = UUID.randomUUID().toString()

        var levels: List<ProductListData.UpLevel> = emptyList()

        /**
         * The default of 0 makes the first level the preferred one.
         */
        var selectedIndex: Int = 0

        var trackParams: HashMap<String?, String?> = HashMap<String?, String?>(0)
    }
}
