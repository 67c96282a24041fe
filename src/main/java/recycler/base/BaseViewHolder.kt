package recycler.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder BaseRecyclerViewAdapter creates: an item view and the handler that binds it. */
class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var handler: BaseViewHolderHandler<Any>
}
