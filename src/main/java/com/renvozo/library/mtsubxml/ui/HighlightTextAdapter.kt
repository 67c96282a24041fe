/*
 * Binds title and description rows where part of each description is drawn in a theme color. The
 * key goes to the title, and the first occurrence of lightWords inside value is wrapped in a
 * foreground-color span. items must be set before the adapter is used, and its size is the item
 * count.
 */
package com.renvozo.library.mtsubxml.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.model.UserRightsInfoData
import com.renvozo.library.mtsubxml.R

/**
 * 悬浮窗文字高亮的adapter
 **/
internal class HighlightTextAdapter : RecyclerView.Adapter<HighlightTextAdapter.HighlightTextViewHolder>() {

    lateinit var items: List<UserRightsInfoData.ShowItems>

    private var inflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightTextViewHolder {
        val inflater = inflater
            ?: LayoutInflater.from(parent.context).also { this.inflater = it }
        return HighlightTextViewHolder(inflater.inflate(R.layout.native_dialog_alert_description_item, parent, false))
    }

    override fun onBindViewHolder(holder: HighlightTextViewHolder, position: Int) {
        holder.titleView.text = items[position].key
        val text = items[position].value
        val linkWord = items[position].lightWords
        val context = holder.descView.context
        val builder = SpannableStringBuilder(text)
        // Only the first match is colored; for value "save 50% now" and lightWords "50%", start is
        // 5 and end is 8.
        val start = text.indexOf(linkWord)
        val end = linkWord.length + start
        // 取主题中的高亮色
        val value = TypedValue()
        context.theme.resolveAttribute(2130970720, value, true)
        // With resolveRefs set to true, data holds the resolved attribute value, which is used
        // directly as the ARGB color.
        val color = value.data
        // A missing word gives a start of -1, so no span is set and the text shows uncolored.
        if (start >= 0) {
            builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        holder.descView.text = builder
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class HighlightTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!
        val descView: TextView = itemView.findViewById<TextView>(R.id.tv_description)!!
    }
}
