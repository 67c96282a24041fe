/*
 * Adapter that lets registered handler classes do the inflating and binding of items. Each item's
 * view type is the adapter's modeVersion times 10000 plus the item's own viewType.
 * onCreateViewHolder strips the mode part to find the handler class in viewHolderClasses and
 * builds one handler per holder through its no-arg constructor. It inflates with the current mode
 * and links the handler back to this adapter. onBindViewHolder then hands each bind to that
 * holder's handler. viewHolderClasses and dataList must be filled before items are laid out.
 */
package recycler.base

import android.graphics.Point
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/*
    RecyclerView的Adapter基类
    支持ViewHolderHandler
 */
class BaseRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var recyclerView: RecyclerView? = null

    /*
        获取指定位置的ViewHolder的中心点坐标
        position为-1或找不到ViewHolder时，返回RecyclerView的中心点
     */
    fun getCenterPoint(position: Int): Point {
        // With no RecyclerView attached this gives the origin, not a center.
        val rv = recyclerView ?: return Point(0, 0)
        // -1 skips the lookup, and a position with no laid-out holder also yields null, so both
        // fall back to the RecyclerView itself.
        val vh = if (position == -1) null
               else rv.findViewHolderForAdapterPosition(position)?.itemView
        val view = vh ?: rv

        val intArray = IntArray(2)
        view.getLocationOnScreen(intArray)
        // Adds half the size to the on-screen top-left corner: a view at x=100 with width 200
        // gives x=200.
        return Point(
            view.width / 2 + intArray[0],
            view.height / 2 + intArray[1]
        )
    }

    /*
        全局事件监听器
     */
    interface GlobalEventListener {

        /**
         * Gets the handler's event code, the adapter position, the item at that position and an
         * optional payload.
         */
        fun onEvent(eventType: Int, position: Int, listData: BaseRecyclerViewData<Any>, obj: Any?)

    }


    // 需实现GlobalEventListener
    var listener: Any? = null

    /**
     * Keyed by the item viewType without the mode offset; each class needs a no-arg constructor,
     * which may be private since it is made accessible.
     */
    var viewHolderClasses = SparseArray<Class<out BaseViewHolderHandler<out Any>>>(0)

    @JvmField
    var mode: Int = 0
    /**
     * Only changes when the mode really changes, so view types from an older mode never match new
     * ones and holders themed under the old mode are not reused.
     */
    var modeVersion: Int = 0

    @JvmField
    var dataList: List<BaseRecyclerViewData<Any>> = emptyList<BaseRecyclerViewData<Any>>()

    fun setDataList(data: List<BaseRecyclerViewData<Any>>) {
        this.dataList = data
    }

    var emptyMessage: String = ""
    var emptyIconRes: Int = 2131689481
    var placeholderUrl = "https://cdn.example/config/1741759916610.png"

    var needsRefresh: Boolean = false

    fun setMode(m: Int) {
        if (mode != m) {
            modeVersion++
        }
        mode = m
    }

    fun forceRefresh() {
        needsRefresh = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // modeVersion 2 and viewType 3 give 20003; viewType must stay within 0..9999 for
        // onCreateViewHolder to recover it.
        return modeVersion * 10000 + dataList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns BaseViewHolder, so this cast holds for holders from
        // this adapter.
        val typedHolder = holder as BaseViewHolder
        val handler: BaseViewHolderHandler<Any> = typedHolder.handler
        val data: BaseRecyclerViewData<Any> = dataList[position]
        handler.onBindData(typedHolder, data, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 20003 % 10000 gives back 3.
        val actualType = viewType % 10000
        // The type must be registered; a missing key returns null, which fails when assigned to
        // this non-null type.
        val holderClass: Class<out BaseViewHolderHandler<out Any>> = viewHolderClasses.get(actualType)
        val constructor = holderClass.getDeclaredConstructor()
        constructor.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        val handler: BaseViewHolderHandler<Any> = constructor.newInstance() as BaseViewHolderHandler<Any>
        // mode is passed through as the theme for inflation.
        val itemView: View = handler.createItemView(parent, mode)
        handler.onItemViewCreated(itemView)
        // Lets the handler reach the adapter's listener and dataList when it dispatches events.
        handler.adapter = this
        val viewHolder = BaseViewHolder(itemView)
        viewHolder.handler = handler
        return viewHolder
    }
}
