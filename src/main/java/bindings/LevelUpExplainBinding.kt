package bindings

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.renvozo.library.mtsubxml.widget.FontIconView

/**
 * View binding of the level-up explanation dialog (layout mtsub_dialog_level_up_explain).
 * ProductLevelUpExplainDialog looks the views up itself and hands them in, in this order.
 */
class LevelUpExplainBinding(
    val rootView: RelativeLayout,
    val countRuleDesc: TextView,
    val explainList: TextView,
    val explainTitle: TextView,
    val highVipDurationEquals: TextView,
    val highVipTitleEquals: TextView,
    val highVipDuration: TextView,
    val highVipTitle: TextView,
    val periodEquals: TextView,
    val lowVipDurationInParen: TextView,
    val lowVipDescEquals: TextView,
    val lowVipDuration: TextView,
    val highVipDesc: TextView,
    val lowVipDesc: TextView,
    val period: TextView,
    val upVipDesc: TextView,
    val upVipDuration: TextView,
    val upVipDurationEquals: TextView,
    val upVipPeriod: TextView,
    val upVipDescEquals: TextView,
    val title: TextView,
    val close: FontIconView,
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rootView
}
