package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Runs [block] on the view holder of every attached child, in child order.
 */
fun RecyclerView.runOnHolders(block: (RecyclerView.ViewHolder) -> Any?) {
    for (i in 0 until childCount) {
        val child = getChildAt(i) ?: continue
        getChildViewHolder(child)?.let { block(it) }
    }
}
