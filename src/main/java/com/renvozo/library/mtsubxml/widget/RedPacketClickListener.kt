/*
 * On a tap on the red packet area, the presenter's entry animation starts first, then an analytics
 * event is logged with the products and click type, and finally the presenter's callback confirms.
 */
package com.renvozo.library.mtsubxml.widget

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.SubStatistics
import billing.model.ProductListsData
import databinding.RedPacketViewBinding
import com.lormeren.video.business.eraser.EraserPlayerResizer

/**
 * 红包点击监听器，用于设置红包区域的动画和发送统计数据。
 *
 * @param presenter 用于控制动画的 Presenter 对象。
 * @param binding 布局绑定对象，用于访问布局中的视图。
 */
class RedPacketClickListener(
    private val presenter: DiscountRedPacketDialog,
    private val binding: RedPacketViewBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        val redPacketLayout: ConstraintLayout = binding.mtsubVipVipSubRedPacketLl
        presenter.startEnterAnimation(redPacketLayout)

        val map = HashMap<String, String>()
        // When the promotion list is null, the event has no product_id key; otherwise each entry
        // goes through the given transform and the results are joined with commas.
        presenter.discountData.redEnvelopePromotionList?.joinToString(separator = ",", transform = EraserPlayerResizer(2) as (ProductListsData.RedEnvelopePromotionInner) -> CharSequence)
            ?.let { map["product_id"] = it }

        map["click_type"] = "receive"
        SubStatistics.trackEvent("red_envelope_pop_click", customParams = map)

        // onConfirm runs last, after the animation has started and the event has been sent.
        presenter.callback.onConfirm()
    }
}
