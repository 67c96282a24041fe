package layoutbinding

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.renvozo.library.mtsubxml.widget.FontIconView
import com.renvozo.library.mtsubxml.widget.MarqueeTextView
import com.renvozo.library.mtsubxml.widget.MtSubGradientBackgroundLayout

/**
 * Views of the retention dialog's layout, looked up by VipRetentionDialog and handed to its
 * listeners, image targets and the height task, in the order the dialog passes them.
 */
class VipSubLayoutHolder(
    private val rootView: RelativeLayout,
    val closeIcon: FontIconView,
    val bannerCloseIcon: FontIconView,
    val continueButton: AppCompatTextView,
    val agreementLayout: LinearLayoutCompat,
    val checkBoxIcon: FontIconView,
    val contentLayout: RelativeLayout,
    val agreementText: TextView,
    val priceUnitSpecific: AppCompatTextView,
    val priceNumber: MarqueeTextView,
    val priceUnit: AppCompatTextView,
    val subPriceText: AppCompatTextView,
    val productSecondaryText: AppCompatTextView,
    val retentionContentLayout: ConstraintLayout,
    val retentionLayout: LinearLayout,
    val retentionTipText: TextView,
    val promoteLayout: MtSubGradientBackgroundLayout,
    val retentionBannerRv: RecyclerView,
    val secondaryText: TextView,
    val subText: TextView,
) : ViewBinding {

    override fun getRoot(): RelativeLayout = rootView

    /**
     * Shown only without banners; the dialog hides it when banners fill the top. It is the first
     * of the two required blocks the dialog checks but does not hand over.
     */
    val bannerContainer: View get() = rootView.findViewById(2131362355)

    /** The product card, whose background is the promote coupon image. */
    val retentionBanner: View get() = retentionContentLayout

    val mainText: TextView get() = subText

    val buttonText: TextView get() = continueButton

    val productNameText: TextView get() = subPriceText

    /** The promote text inside promoteLayout. */
    val statementCheckBoxTextView: TextView get() = retentionTipText

    /** The agreement row (the id the pay dialogs also use for it); a click toggles the check icon. */
    val btnBackBebo: View get() = contentLayout

    /** The agreement block, whose height is added to the container once it is laid out. */
    val measuredView: View get() = agreementLayout

    /** The container whose height the dialog sets. */
    val resizedView: View get() = retentionLayout
}
