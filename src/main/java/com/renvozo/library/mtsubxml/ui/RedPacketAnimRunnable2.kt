/*
 * Finds the first red packet product across VipSubMixedMemberActivity's shared product groups and
 * asks the anchor activity's adapter2 for that item's center point. It then shows a
 * DiscountRedPacketDialog on dialogActivity with those coordinates. The dialog gets a
 * DelayedAnimationListener built from showRedPacket, anchorView and anchorActivity.
 */
package com.renvozo.library.mtsubxml.ui

import android.graphics.Point
import android.view.View
import app.analytics.Logger2 as Logger
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.widget.DiscountRedPacketDialog

class RedPacketAnimRunnable2(
    val anchorActivity: VipSubMixedMemberActivity,
    val dialogActivity: VipSubMixedMemberActivity,
    val data: ProductListsData.RedEnvelopePromotion,
    val config: MTSubWindowConfigForServe,
    val showRedPacket: Boolean,
    val anchorView: View
) : Runnable {

    override fun run() {
        // The index is counted within the group that holds the red packet product; -1 when none does.
        var redPacketIndex = -1
        // The labeled break stops both loops at the first match. For example, with groups [[a, b],
        // [c, red]] the index is 1, not 3.
        groups@ for (group in VipSubMixedMemberActivity.productGroups) {
            for ((index, product) in group.products.withIndex()) {
                if (product.sdkIsRedPacket) {
                    Logger.log("redPacket", "redPacketIndex:::$index")
                    redPacketIndex = index
                    break@groups
                }
            }
        }
        // If no product is a red packet, getCenterPoint receives -1.
        val point: Point = anchorActivity.adapter2.getCenterPoint(redPacketIndex)
        Logger.log(
            "redPacket", "pointX:::${point.x}+,pointY:::${point.y}"
        )
        DiscountRedPacketDialog(
            dialogActivity, config, data, point.x.toFloat(), point.y.toFloat(),
            DelayedAnimationListener(
                showRedPacket,
                anchorView, anchorActivity
            )
        ).show()
    }

}
