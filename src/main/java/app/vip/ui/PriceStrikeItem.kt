/*
 * Binds an upgrade-level row from a ProductListData.UpLevel item, showing the level description,
 * the current price and a struck-through original price. Both prices arrive in cents and go
 * through MoneyFormatter.formatCentsAsMoney before display. Whether the trimmed currency symbol is
 * "₽" decides if the symbol is folded into the price text or placed in its own view. The click
 * listener receives the handler, position and whole data wrapper. A preferred level shows the
 * check icon.
 */
package app.vip.ui

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.account.MoneyFormatter
import app.pricing.PriceFormatter
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.widget.FontIconView
import recycler.base.BaseRecyclerViewData
import recycler.base.BaseViewHolder
import recycler.base.BaseViewHolderHandler
import com.lormeren.video.R

class PriceStrikeItem : BaseViewHolderHandler<ProductListData.UpLevel>() {

    private var nameView: TextView? = null
    @JvmField var iconView: FontIconView? = null
    private var priceView: TextView? = null
    private var originalPriceView: TextView? = null
    private var monthlyPriceView: TextView? = null
    @JvmField var containerLayout: LinearLayoutCompat? = null

    override fun getLayoutRes(): Int = R.layout.mtsub_vip__item_width_price_strike

    override fun onBindData(
        viewHolder: BaseViewHolder,
        currentData: BaseRecyclerViewData<ProductListData.UpLevel>,
        position: Int,
    ) {
        nameView?.text = currentData.data.levelDesc
        val fen = currentData.data.price
        val formattedPrice = MoneyFormatter.formatCentsAsMoney(fen)
        val data = currentData.data
        // Ruble prices carry the symbol inside the formatted amount instead of a separate view
        val isRuble = data.moneySymbol?.takeIf { it.isNotBlank() }
            ?.let { it.trim() == "₽" } ?: (null as String?).equals("RU")
        // On the ruble path, formatAmountNoCountry combines amount and symbol and the separate
        // symbol view is cleared. Otherwise the bare amount goes here and the symbol goes to its
        // own view.
        priceView?.text = if (isRuble) PriceFormatter.formatAmountNoCountry(
            formattedPrice,
            data.moneySymbol
        ) else {
            formattedPrice
        }
        monthlyPriceView?.text = if (isRuble) "" else data.moneySymbol
        originalPriceView?.run {
            val original = MoneyFormatter.formatCentsAsMoney(data.originalPrice)
            // The original price is always formatted with the symbol included, whatever the
            // currency.
            text = PriceFormatter.formatAmountNoCountry(
                original,
                data.moneySymbol
            )
            // OR keeps the existing paint flags. The strike flag is only ever added, never
            // cleared, and every bind of this handler sets it.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        containerLayout?.setOnClickListener(ActionClickListener(this, position, currentData))

        // Only 1 marks the preferred level. The else branch clears the icon text so a recycled row
        // shows no stale check.
        if (currentData.data.preferred == 1) {
            containerLayout?.isSelected = true
            iconView?.setText(R.string.mtsub_vip__font_icon_success)
            iconView?.isSelected = true
        } else {
            containerLayout?.isSelected = false
            iconView?.text = null
            iconView?.isSelected = false
        }
    }

    override fun onItemViewCreated(rootView: View) {
        nameView = rootView.findViewById(R.id.mtsub_vip__tv_name)
        iconView = rootView.findViewById(R.id.mtsub_vip__iv_check)
        priceView = rootView.findViewById(R.id.mtsub_vip__tv_current_price)
        originalPriceView = rootView.findViewById(R.id.mtsub_vip__tv_original_price)
        monthlyPriceView = rootView.findViewById(R.id.mtsub_vip__tv_currency_symbol)
        containerLayout = rootView.findViewById(R.id.mtsub_vip__cl_container)
    }
}
