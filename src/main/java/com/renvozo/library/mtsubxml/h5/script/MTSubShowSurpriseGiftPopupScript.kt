/*
 * Shows a red-envelope gift dialog that a web page requests, placed at a spot given as screen
 * percentages. isEnabled parses Model, builds a window config, and answers 400004 when the config
 * or the promotion list is missing. Otherwise it copies the title, button text and list into a new
 * RedEnvelopePromotion. It converts positionX and positionY to pixel coordinates with
 * getDeviceSize and calculatePosition, then shows RedEnvelopeDialog with a
 * SurpriseGiftPopupCallback.
 */
package com.renvozo.library.mtsubxml.h5.script

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import appcontext.AppContextHolder
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog
import com.renvozo.webview.core.CommonWebView
import com.renvozo.webview.mtscript.ScriptHandler
import com.renvozo.webview.protocol.ProtocolMeta
import com.renvozo.webview.protocol.WebViewResult
import com.renvozo.webview.utils.UnProguard
import app.pricing.SubConfigLoader

class MTSubShowSurpriseGiftPopupScript(activity: Activity,
                                       webView: CommonWebView,
                                       url: Uri) : ScriptHandler(activity, webView, url) {

    override fun isBlocking(): Boolean = true

    class Model : UnProguard {
        var appId: String = AppContextHolder.appId
        var scene: String = ""
        var title: String = ""
        var buttonText: String = ""
        /**
         * Percentages from 0 to 100 of screen width and height; calculatePosition counts positionY
         * up from the bottom edge.
         */
        var positionX = 0f
        var positionY = 0f
        var redEnvelopePromotionList: List<ProductListsData.RedEnvelopePromotionInner>? = null
    }

    override fun isEnabled(): Boolean {
        getParams2(true, object : ModelCallback<UnProguard>(Model::class.java) {
            override fun onModelParsed(model: UnProguard) {
                model as Model
                val config = SubConfigLoader.buildWindowConfig(model.scene, model.appId)
                // A null list and an empty list are both rejected with the same message.
                if (config == null || model.redEnvelopePromotionList.isNullOrEmpty()) {
                    postMessageToJs(
                        WebViewResult(
                            handlerId, ProtocolMeta(
                                model,
                                "config or data is null",
                                400004
                            )
                        )
                    )
                    return
                }
                // Requires a FragmentActivity host; the cast throws for any other Activity.
                val curActivity = activity as FragmentActivity
                val redEnvelopePromotion = ProductListsData.RedEnvelopePromotion()
                redEnvelopePromotion.topTitle = model.title
                redEnvelopePromotion.buttonTitle = model.buttonText
                redEnvelopePromotion.redEnvelopePromotionList = model.redEnvelopePromotionList
                val percentageX = model.positionX
                val percentageY = model.positionY
                val deviceSize = getDeviceSize(curActivity)
                val pointXY = calculatePosition(deviceSize, percentageX, percentageY)
                // SurpriseGiftPopupCallback answers the page with code 0 for each outcome: type
                // "icon" on confirm, type "button" on cancel and the "auto" key on close.
                val callback = SurpriseGiftPopupCallback(this@MTSubShowSurpriseGiftPopupScript, model)
                RedEnvelopeDialog(
                    curActivity,
                    config,
                    redEnvelopePromotion,
                    pointXY.x.toFloat(),
                    pointXY.y.toFloat(),
                    callback
                ).show()
            }
        })
        // Returns true whatever the outcome; results reach the page only through postMessageToJs.
        return true
    }

    /**
     * 获取设备屏幕的真实尺寸
     */
    private fun getDeviceSize(activity: Activity): Point {
        val point = Point()
        val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealSize reports the full display size, not reduced by system bars, so the
        // percentages refer to the whole screen.
        windowManager.defaultDisplay.getRealSize(point)
        return point
    }

    /**
     * 根据百分比计算屏幕上的坐标，y方向从底部算起
     * @param widthPercentage x坐标占设备宽度的百分比，范围0~100
     * @param heightPercentage y坐标占设备高度的百分比，范围0~100
     */
    private fun calculatePosition(
        point: Point, widthPercentage: Float, heightPercentage: Float
    ): Point {
        // x scales the width directly, while y is flipped into a row counted from the top.
        // Example: on a 1080x2400 screen, 50 and 25 give x = 540 and y = 2400 × 0.75 = 1800. toInt
        // truncates fractions, and values outside 0 to 100 are not clamped.
        val x = (point.x * widthPercentage.div(100)).toInt()
        val y = (point.y * (1 - heightPercentage.div(100))).toInt()
        return Point(x, y)
    }
}
