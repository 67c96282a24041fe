/*
 * RecyclerView adapter with one row per AccountBalanceData.DayNum. The title is the day put
 * through a format string resource, and the subtitle is the number as text. The items list must be
 * assigned before the adapter is counted or bound. The inflater is created from the first parent
 * it sees and reused for every later row.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R
import appcontext.AppContextHolder
import billing.model.AccountBalanceData

class RightsAdapter : RecyclerView.Adapter<RightsAdapter.RightsViewHolder>() {

    private var inflater: LayoutInflater? = null

    /**
     * Declared lateinit, so getItemCount throws UninitializedPropertyAccessException if it runs
     * before the list is assigned.
     */
    lateinit var items: List<AccountBalanceData.DayNum>

    class RightsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The !! makes building a holder fail at once when the row layout lacks either text view.
        val titleView: TextView = itemView.findViewById<TextView>(R.id.mtsub_vip_tv_right_item_title)!!
        val subtitleView: TextView = itemView.findViewById<TextView>(R.id.mtsub_vip_tv_right_item_subtitle)!!
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RightsViewHolder, position: Int) {
        val list = items
        val format = AppContextHolder.context?.resources?.getString(R.string.mtsub_vip_right_min_format)
        // The day is passed as a String, so the format resource's placeholder must accept a string
        // argument; a numeric placeholder such as %d would throw while binding.
        holder.titleView.text = format.toString().format(list[position].day.toString())
        holder.subtitleView.text = list[position].num.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RightsViewHolder {
        // The first call caches the inflater from that parent's context; later calls reuse it,
        // even for another parent.
        val inflater = inflater ?: LayoutInflater.from(parent.context).also {
            this.inflater = it
        }
        val itemView = inflater.inflate(R.layout.mtsub_vip__right_item, parent, false)
        return RightsViewHolder(itemView)
    }
}
