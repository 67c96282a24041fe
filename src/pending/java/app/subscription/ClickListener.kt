/*
 * Handles clicks differently for two kinds of dialog, chosen by paramType when the listener is
 * constructed.
 */
package app.subscription

import android.view.View
import app.pricing.ClickGuard
import app.subscription2.getNonBlankStrings
import com.renvozo.library.mtsubxml.ui.VipSubMdDialogFragment
import subscription.buyer.BuyerStore

class ClickListener(val dialog: Any, val paramType: Int): View.OnClickListener {
    override fun onClick(v:View?){
        when (paramType) {
            // For paramType 0, dialog must be a d_2, or the cast throws.
            0->{
                com.google.android.exoplayer2.ui.d_2.a(dialog as com.google.android.exoplayer2.ui.d_2)
            }
            else->{
                // Every other paramType expects a VipSubMdDialogFragment, and the cast throws
                // otherwise.
                val fragment = dialog as VipSubMdDialogFragment
                // Rapid repeated clicks are ignored.
                if(!ClickGuard.isFastClick()){
                    // v!! throws on a null view. The non-blank strings come from the current
                    // buyer's VIP info.
                    fragment.stateHelper.show(v!!, BuyerStore.getVipInfo()?.vipInfo.getNonBlankStrings())
                }
            }
        }

    }
}
