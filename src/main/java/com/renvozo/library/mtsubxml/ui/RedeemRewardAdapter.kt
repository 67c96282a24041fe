/*
 * Binds a list of redeemed rewards into RecyclerView cards. The count text is styled by
 * envelopeType: types 1, 2 and 4 go through PriceFormatter.buildStyledPrice, type 3 is sized with
 * spans here, and each type takes its color from a theme attribute. List size decides both the
 * layout and columnCount. With exactly one item, onCreateViewHolder picks the easy layout and sets
 * columnCount to 8, and onBindViewHolder then reads columnCount for sizing. items must be assigned
 * before the adapter is attached.
 */
package com.renvozo.library.mtsubxml.ui

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R
import billing.model.ProductListsData
import app.pricing.PriceFormatter

class RedeemRewardAdapter : RecyclerView.Adapter<RedeemRewardAdapter.RewardViewHolder>() {
    /**
     * Created once from the first parent's context and reused for every later view holder.
     */
    private lateinit var inflater: LayoutInflater

    /**
     * getItemCount and both callbacks read this, so using the adapter before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var items: List<ProductListsData.RedEnvelopePromotionInner>
    /**
     * Read by onBindViewHolder to choose text sizes. onCreateViewHolder sets it to 8 for a
     * single-item list; otherwise it keeps the value the caller assigned, which is 0 by default.
     */
    var columnCount = 0

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        // Any envelopeType other than 1 to 4 leaves countView's text and color as they were.
        when (items[position].envelopeType) {
            1 -> {
                // promotionNum must hold an integer string here, because toInt() throws
                // NumberFormatException otherwise.
                holder.countView.text = PriceFormatter.buildStyledPrice(
                    items[position].promotionNum.toInt(),
                    columnCount,
                    items[position].promotionUnit
                )
                // 设置颜色
                val context = holder.countView.context
                val value = TypedValue()
                context.theme.resolveAttribute(
                    com.renvozo.library.mtsubxml.R.attr.mtsubxml_redeem_time,
                    value,
                    true
                )
                // With resolveRefs true, value.data holds the resolved color. Types 1 and 2 share
                // this time color.
                holder.countView.setTextColor(value.data)
            }

            3 -> {
                val count = items[position].promotionNum
                val unit = items[position].promotionUnit
                val text = count + unit
                // 数量与单位使用不同字号
                val builder = SpannableStringBuilder(text)
                // Example: count "30" and unit "days" give text "30days". With 6 columns,
                // characters 0–2 get 24dp and 2–6 get 16dp; with any other column count they get
                // 40dp and 12dp. The true argument makes the sizes dip.
                if (columnCount == 6) {
                    builder.setSpan(AbsoluteSizeSpan(24, true), 0, count.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    builder.setSpan(AbsoluteSizeSpan(16, true), count.length, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                } else {
                    builder.setSpan(AbsoluteSizeSpan(40, true), 0, count.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    builder.setSpan(AbsoluteSizeSpan(12, true), count.length, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
                holder.countView.text = builder
                // 设置颜色
                val context = holder.countView.context
                val value = TypedValue()
                context.theme.resolveAttribute(
                    com.renvozo.library.mtsubxml.R.attr.mtsubxml_redeem_number,
                    value,
                    true
                )
                // Types 3 and 4 share the number color.
                holder.countView.setTextColor(value.data)
            }

            2 -> {
                holder.countView.text = PriceFormatter.buildStyledPrice(
                    items[position].promotionNum.toInt(),
                    columnCount,
                    items[position].promotionUnit
                )
                // 设置颜色
                val context = holder.countView.context
                val value = TypedValue()
                context.theme.resolveAttribute(
                    com.renvozo.library.mtsubxml.R.attr.mtsubxml_redeem_time,
                    value,
                    true
                )
                holder.countView.setTextColor(value.data)
            }

            4 -> {
                holder.countView.text = PriceFormatter.buildStyledPrice(
                    items[position].promotionNum.toInt(),
                    columnCount,
                    items[position].promotionUnit
                )
                // 设置颜色
                val context = holder.countView.context
                val value = TypedValue()
                context.theme.resolveAttribute(
                    com.renvozo.library.mtsubxml.R.attr.mtsubxml_redeem_number,
                    value,
                    true
                )
                holder.countView.setTextColor(value.data)
            }
        }

        val titleView = holder.titleView
        val noteView = holder.noteView

        titleView.text = items[position].promotionSecondaryShowText
        // descriptionView 绑定产品名称
        holder.descriptionView.text = items[position].productName
        // noteView 绑定额外说明（补充说明）
        if (items[position].productSecondaryName.isBlank()) {
            // Blank means empty or whitespace only. Both branches set visibility because a
            // recycled holder may still carry the other state.
            noteView.visibility = View.GONE
        } else {
            noteView.text = items[position].productSecondaryName
            noteView.visibility = View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
        if (!::inflater.isInitialized) {
            inflater = LayoutInflater.from(parent.context)
        }
        // A single item uses the easy layout and fixes columnCount at 8 before any bind reads it.
        return if (items.size == 1) {
            columnCount = 8
            val itemView =
                inflater.inflate(R.layout.mtsubxml_item_redeem_rewarded_layout_easy, parent, false)
            RewardViewHolder(itemView)
        } else {
            val itemView =
                inflater.inflate(R.layout.mtsubxml_item_redeem_rewarded_layout, parent, false)
            RewardViewHolder(itemView)
        }

    }

    class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both layouts must contain tvCount, tvTitle, tvDesc and tvNote, or the !! throws
         * NullPointerException when the holder is created.
         */
        val countView: TextView = itemView.findViewById<TextView>(R.id.tvCount)!!
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tvTitle)!!
        val descriptionView: TextView = itemView.findViewById<TextView>(R.id.tvDesc)!!
        val noteView: TextView = itemView.findViewById<TextView>(R.id.tvNote)!!
    }
}
