package databinding

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Holds the red packet panel of DiscountRedPacketDialog once its views are looked up, so the
 * click listener and the animations reach the same layout.
 */
class RedPacketViewBinding {
    lateinit var redPacketLayout: ConstraintLayout

    /** The panel under the name of its view id, mtsub_vip_vip_sub_red_packet_ll. */
    val mtsubVipVipSubRedPacketLl: ConstraintLayout
        get() = redPacketLayout
}
