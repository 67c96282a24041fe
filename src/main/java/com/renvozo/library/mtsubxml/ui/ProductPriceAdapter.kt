/*
 * Binds the price rows of a floating dialog and switches on the list size. A single item uses a
 * vertical layout and shows red-envelope promotion text chosen by envelopeType. Any other size
 * uses the plain layout and shows each product's name and secondary name. The layout is picked
 * from the whole list in onCreateViewHolder, so every holder from one list shares it, and items
 * must be assigned before the adapter is attached.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import billing.model.ProductListsData
import com.renvozo.library.mtsubxml.R

/**
 * 悬浮窗的价格适配器
 */
internal class ProductPriceAdapter :
    RecyclerView.Adapter<ProductPriceAdapter.ProductPriceViewHolder>() {

    lateinit var items: List<ProductListsData.RedEnvelopePromotionInner>

    private var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductPriceViewHolder {
        val inflater = inflater
            ?: LayoutInflater.from(parent.context).also { this.inflater = it }

        // Must match the same size test in onBindViewHolder.
        return if (items.size == 1) {
            ProductPriceViewHolder(
                inflater.inflate(
                    R.layout.native_dialog_alert_price_item_vertical,
                    parent,
                    false
                )
            )
        } else {
            ProductPriceViewHolder(
                inflater.inflate(
                    R.layout.native_dialog_alert_price_item,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: ProductPriceViewHolder, position: Int) {
        if (items.size == 1) {
            // Types 1 and 2 show the same exclusive-envelope title with the promotion percent.
            // Type 3 shows only the left block with the formatted amount. Any other type leaves
            // the inflated views as they are.
            when (items[position].envelopeType) {
                1, 2 -> {
                    holder.titleView.text =
                        AppContextHolder.context?.resources?.getString(R.string.mtsub_string_content_exclusive_red_envelope_1)
                            .toString()
                    holder.subtitleView.text = items[position].promotionPercent
                }

                3 -> {
                    holder.leftLayout.visibility = View.VISIBLE
                    holder.subtitleView.visibility = View.GONE
                    // The resource string is used as a format with promotionNum as its single
                    // argument, under the default locale.
                    holder.priceView.text = String.format(
                        AppContextHolder.context?.resources?.getString(R.string.mtsub_string_content_exclusive_red_envelope_money)
                            .toString(),
                        items[position].promotionNum
                    )
                    holder.rightLayout.visibility = View.GONE
                }
            }

        } else {
            holder.titleView.text = items[position].productName
            holder.subtitleView.text = items[position].productSecondaryName
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 悬浮窗的价格viewholder
     * @param titleView recyclerview子项的商品周期
     * @param subtitleView recyclerview子项的商品信息描述
     * @param priceView recyclerview子项的商品的价格
     * @param leftLayout 左边布局
     * @param rightLayout 右边布局
     */
    class ProductPriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both item layouts must contain all five ids; a missing one makes findViewById return
         * null and the !! throw when the holder is built.
         */
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_pay_title)!!
        val subtitleView: TextView = itemView.findViewById<TextView>(R.id.tv_pay_subtitle)!!
        val priceView: TextView = itemView.findViewById<TextView>(R.id.tv_pay_price)!!
        val leftLayout: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.ll_left)!!
        val rightLayout: LinearLayoutCompat = itemView.findViewById<LinearLayoutCompat>(R.id.ll_right)!!
    }
}
