package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.analytics.Logger2
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.DiscountRedPacketDialog

class RedPacketDialogTask(
    private val hostActivity: VipSubNonmemberActivity,
    private val dialogActivity: VipSubNonmemberActivity,
    private val productData: ProductListsData.RedEnvelopePromotion,
    private val windowConfig: MTSubWindowConfigForServe,
    private val showRedPacket: Boolean,
    private val anchorView: View
) : Runnable {
    override fun run() {
        val productList = VipSubNonmemberActivity.countDownData!!.productList
        var redPacketIndex = -1
        // index of the first red packet product within its tab
        search@ for (i in productList.indices) {
            for (j in productList[i].products.indices) {
                if (productList[i].products[j].sdkIsRedPacket) {
                    redPacketIndex = j
                    Logger2.log("redPacket", "redPacketIndex:::$redPacketIndex")
                    break@search
                }
            }
        }
        val point = hostActivity.adapter3.getCenterPoint(redPacketIndex)
        Logger2.log("redPacket", "pointX:::" + point.x + "+,pointY:::" + point.y)
        val floatX = point.x.toFloat()
        val floatY = point.y.toFloat()
        val cb = AnimationStateListener(showRedPacket, anchorView, hostActivity)
        DiscountRedPacketDialog(
            dialogActivity,
            windowConfig,
            productData,
            floatX,
            floatY,
            cb
        ).show()
    }
}
