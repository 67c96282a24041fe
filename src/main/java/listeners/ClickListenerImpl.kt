package listeners

import android.view.View
import com.renvozo.library.mtsubxml.ui.VipSubMdDialogFragment
import subscription.buyer.BuyerStore

/**
 * Click listener of the purchase window's member block. Type 1 (the question-mark icon beside the
 * member subtitle) toggles the tooltip with the member's identity texts under the tapped view.
 */
class ClickListenerImpl(
    private val fragment: VipSubMdDialogFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 1) {
            val texts = BuyerStore.getVipInfo()?.vipInfo?.multiLevelUserIdentityText.orEmpty()
            fragment.stateHelper.show(v, texts)
        }
    }
}
