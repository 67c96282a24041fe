package countdown

import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter

/**
 * Each second of a product countdown, rewrites the remaining time of a laid-out row in place,
 * from the same expiry and format the adapter's bind uses.
 */
class CountdownListener(private val adapter: VipSubProductAdapter) {

    fun onCountDownTick(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        val holder = viewHolder as? VipSubProductAdapter.ItemViewHolder ?: return
        val expireAt = adapter.expireTimes.getOrNull(position) ?: System.currentTimeMillis()
        holder.findPriceText().text =
            VipSubProductAdapter.formatCountdown(expireAt - System.currentTimeMillis())
    }
}
