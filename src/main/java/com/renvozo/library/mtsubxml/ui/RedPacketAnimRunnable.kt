/*
 * Shows the red envelope reward dialog at a point on screen. It first clears the overlay's touch
 * listener and finds the first red packet product. It then takes the centre of that product's list
 * item, or the centre of the whole list as a fallback, and hands the point to RedEnvelopeDialog.
 * The dialog also gets a PopupCallbackListener built from the anchor view, the color flag and the
 * owning dialog fragment.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.analytics.Logger2
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.widget.RedEnvelopeDialog

/**
 * 用于显示红包弹窗的 Runnable
 */
internal class RedPacketAnimRunnable(
    private val dialog: VipSubDialogFragment,
    private val productList: ProductListsData,
    private val activity: FragmentActivity,
    private val rewardData: ProductListsData.RedEnvelopePromotion,
    private val useOldColor: Boolean,
    private val anchorView: View,
) : Runnable {
    override fun run() {
        val dialog = dialog

        // 移除遮罩视图的触摸监听器
        dialog.overlayView?.setOnTouchListener(null)

        // 查找第一个红包商品的位置
        var redPacketIndex = -1
        // The labelled run block lets return@search leave both nested loops at the first match.
        // The index counts only within its own product group, not across groups, and is later used
        // as an adapter position.
        run search@{
            productList.productList.forEach { productListData ->
                productListData.products.forEachIndexed { index, products ->
                    if (products.sdkIsRedPacket) {
                        Logger2.log("redPacket", "redPacketIndex:::${index}")
                        redPacketIndex = index
                        return@search
                    }
                }
            }
        }

        // Without the adapter's RecyclerView no dialog is shown, but by this point the overlay
        // listener has already been removed.
        val recyclerView = dialog.presenter?.productAdapter?.recyclerView ?: return

        // 获取目标item组件
        var targetContainer: View = recyclerView
        var pointX = 0
        var pointY = 0

        // findViewHolderForAdapterPosition returns null when the item is not laid out, e.g.
        // scrolled off screen, so that case also falls back to the list centre.
        if (redPacketIndex != -1) {
            // 尝试找到对应的 item 视图
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(redPacketIndex)
            val productView = viewHolder?.itemView

            if (productView != null) {
                targetContainer = productView
                val location = IntArray(2)
                targetContainer.getLocationOnScreen(location)
                // Centre on screen: a left edge at 100 with width 300 gives pointX 250; Y is found
                // the same way from the top edge and height.
                pointX = location[0] + targetContainer.width / 2
                pointY = location[1] + targetContainer.height / 2
            } else {
                // 默认使用RecyclerView中心
                val location = IntArray(2)
                targetContainer.getLocationOnScreen(location)
                pointX = location[0] + targetContainer.width / 2
                pointY = location[1] + targetContainer.height / 2
            }
        } else {
            // 默认使用RecyclerView中心
            val location = IntArray(2)
            targetContainer.getLocationOnScreen(location)
            pointX = location[0] + targetContainer.width / 2
            pointY = location[1] + targetContainer.height / 2
        }

        Logger2.log("redPacket", "pointX:::$pointX+,pointY:::$pointY")

        // 创建并显示红包弹窗
        RedEnvelopeDialog(activity, dialog.config, rewardData, pointX.toFloat(), pointY.toFloat(),
            PopupCallbackListener(useOldColor, anchorView, dialog)).show()
    }
}
