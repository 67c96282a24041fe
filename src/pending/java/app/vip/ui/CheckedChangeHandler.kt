/*
 * Reacts to a promotion switch toggle on a VIP product card: it clicks the card, swaps the switch
 * drawables and stores the state as promotionSwitch on the row data. It then fills the banner,
 * price, unit, count and hint views from the product in itemRef when on, or from its
 * combinationProduct when off, and refreshes the buy-gift row last.
 */
package app.vip.ui

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.subscription2.OrderExtensions
import billing.model.ProductListData
import kotlin.jvm.internal.Ref
import recycler.base.BaseRecyclerViewData
import com.lormeren.video.R

/**
 * itemRef is read on each toggle, so reassigning its element changes what the next toggle shows;
 * text is the hint used only when the switch turns on.
 */
class CheckedChangeHandler(
    val card: VipPageItem,
    val selection: BaseRecyclerViewData,
    val position: Int,
    val itemRef: Ref.ObjectRef<ProductListData.ListData>,
    val text: String,
    val animate: Boolean
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // The click runs synchronously, so any selection change its listener makes is already
        // visible to the isSelected check at the end.
        card.cardLayout?.performClick()
        if (isChecked) {
            card.switchBackground?.setBackgroundResource(R.drawable.subscribe_switch_on_bg)
            card.switchStroke?.setBackgroundResource(R.drawable.subscribe_switch_on_circle)
        } else {
            card.switchBackground?.setBackgroundResource(R.drawable.subscribe_switch_off_bg)
            card.switchStroke?.setBackgroundResource(R.drawable.subscribe_switch_off_circle)
        }
        // Unchecked cast: non-ListData row data throws here, after the drawables have changed but
        // before promotionSwitch is written.
        val vipItem = selection.data as ProductListData.ListData
        vipItem.promotionSwitch = if (isChecked) 1 else 0
        if (isChecked) {
            // Code 2 is sent when turned on, code 3 when turned off.
            card.dispatchGlobalEvent(2, position, card.cardLayout)
            card.titleText?.text = itemRef.element.promotionExplain
            card.titleText?.let { VipPageItem.resetTextStyle(it) }
            // An empty banner hides both backgrounds; otherwise the primary shows, and the
            // secondary only when promoteDesc is non-blank, so a desc of spaces shows the primary
            // alone.
            if (itemRef.element.promotionBanner.isEmpty()) {
                card.primaryBackground?.visibility = View.INVISIBLE
                card.secondaryBackground?.visibility = View.INVISIBLE
            } else {
                if (itemRef.element.promoteDesc.isNotBlank()) {
                    card.secondaryBackground?.visibility = View.VISIBLE
                } else {
                    card.secondaryBackground?.visibility = View.INVISIBLE
                }
                card.primaryBackground?.visibility = View.VISIBLE
                card.primaryText?.text = itemRef.element.promotionBanner
                card.secondaryText?.text = itemRef.element.promoteDesc
                card.secondaryText?.requestLayout()
                card.primaryText?.requestLayout()
            }
            card.priceText?.text = VipPageItem.buildPriceText(itemRef.element)
            card.unitText?.text = VipPageItem.buildUnitText(itemRef.element)
            // The description is wrapped in full-width parentheses, so "3 months" becomes "（3
            // months）"; with none, the count text is cleared.
            if (OrderExtensions.getDescription(itemRef.element).isNotEmpty()) {
                card.countText?.text = "（${OrderExtensions.getDescription(itemRef.element)}）"
            } else {
                card.countText?.text = ""
            }
            card.bottomContainer?.visibility = View.VISIBLE
            // The second argument is false here, while the off branch passes true whenever
            // promotionExplain is non-empty.
            card.updateHintRow(text, false, animate, true)
        } else {
            card.dispatchGlobalEvent(3, position, card.cardLayout)
            card.titleText?.text = itemRef.element.promotionCloseExplain
            card.titleText?.let { VipPageItem.applyGradient(it) }
            // Without a combinationProduct the off branch updates only the title, leaving banner,
            // price, count, hint and bottom container as before.
            itemRef.element.combinationProduct?.let { product ->
                if (product.promotionBanner.isEmpty()) {
                    card.primaryBackground?.visibility = View.INVISIBLE
                    card.secondaryBackground?.visibility = View.INVISIBLE
                } else {
                    if (product.promoteDesc.isNotBlank()) {
                        card.secondaryBackground?.visibility = View.VISIBLE
                    } else {
                        card.secondaryBackground?.visibility = View.INVISIBLE
                    }
                    card.primaryBackground?.visibility = View.VISIBLE
                    card.primaryText?.text = product.promotionBanner
                    card.secondaryText?.text = product.promoteDesc
                    card.primaryText?.requestLayout()
                    card.secondaryText?.requestLayout()
                }
                card.priceText?.text = VipPageItem.buildPriceText(product)
                card.unitText?.text = VipPageItem.buildUnitText(product)
                if (OrderExtensions.getDescription(product).isNotEmpty()) {
                    card.countText?.text = "（${OrderExtensions.getDescription(product)}）"
                } else {
                    card.countText?.text = ""
                }
                card.updateHintRow(
                    product.promotionExplain,
                    product.promotionExplain.isNotEmpty(),
                    animate,
                    true
                )
                card.bottomContainer?.visibility = View.VISIBLE
            }
        }
        // The second argument is true only when the card layout exists and is selected after the
        // click made at the start.
        val updateItem = selection.data as ProductListData.ListData
        val currentLayout = card.cardLayout
        card.updateBuyGiftRow(updateItem, currentLayout != null && currentLayout.isSelected, true)
    }
}
