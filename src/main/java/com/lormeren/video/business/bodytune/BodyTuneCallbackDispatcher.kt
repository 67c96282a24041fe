/*
 * Handles a callback result in one of three ways, chosen by kind, casting both target and result
 * to the types that branch expects. Kind 0 decides between leaving the body-tune screen and
 * showing its unsaved dialog. Kind 1 applies a chosen facial area to the edit controller. Any
 * other kind renders price data as text, logs it and hands it to a ResultCallback.
 */
package com.lormeren.video.business.bodytune

import android.util.Log

import billing.model.FunctionPriceData

import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.facetune.FacialArea

import app.credit.PaySceneFormatter
import app.credit.ResultCallback

class BodyTuneCallbackDispatcher(
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(result: Any?) {
        when (kind) {
            0 -> {
                val screen = target as BodyTuneScreen
                // A false result pops the navigation back stack, and true shows the
                // unsaved-changes dialog instead. A null result throws at the cast.
                if (!(result as Boolean)) {
                    screen.navController.popBackStack()
                } else {
                    screen.stateHolder.setShowUnSaveDialog(true)
                }
            }

            1 -> {
                val holder = target as BaseEditStudioStateHolder
                val area = result as FacialArea
                val controller = holder.facialReshapeEditController
                controller.facialAreaFlow.value = area
                // Runs after the flow has been given the new area, so the sync happens with that
                // area already in place.
                controller.syncCurrentValue()
            }

            else -> {
                val callback = target as ResultCallback
                val priceData = result as FunctionPriceData
                // The request section is fixed text. The response section has one "key = value"
                // line per field of the price data and its product info, with both pay scenes
                // passed through PaySceneFormatter. trim drops the trailing newline.
                val text = ("request.function_code = basic_enhance_v2\nrequest.count = 1\n\n" +
                        "response.function_code = ${priceData.functionCode}\n" +
                        "response.function_name = ${priceData.functionName}\n" +
                        "response.free_count = ${priceData.freeCount}\n" +
                        "response.right_count = ${priceData.rightCount}\n" +
                        "response.consume_count = ${priceData.consumeCount}\n" +
                        "response.amount = ${priceData.amount}\n" +
                        "response.pay_scene = ${PaySceneFormatter.format(priceData.payScene)}\n" +
                        "response.is_vip = ${priceData.isVip}\n" +
                        "response.member_sign = ${priceData.memberSign}\n" +
                        "response.product_info.product_id = ${priceData.productInfo.productId}\n" +
                        "response.product_info.product_name = ${priceData.productInfo.productName}\n" +
                        "response.product_info.product_title = ${priceData.productInfo.productTitle}\n" +
                        "response.product_info.product_type = ${priceData.productInfo.productType}\n" +
                        "response.product_info.original_price = ${priceData.productInfo.originalPrice}\n" +
                        "response.product_info.price = ${priceData.productInfo.price}\n" +
                        "response.product_info.pay_scene = ${PaySceneFormatter.format(priceData.productInfo.payScene)}\n" +
                        "response.product_info.quantity = ${priceData.productInfo.quantity}\n").trim()
                // This local shadows the result parameter, so from here on result means the
                // formatted text.
                val result = text
                Log.d("FunctionPriceDemo", result)
                // The text is sent to the log under the FunctionPriceDemo tag and then passed to
                // the callback, so both receive the same string.
                callback.invoke(result)
                return
            }

        }
    }
}
