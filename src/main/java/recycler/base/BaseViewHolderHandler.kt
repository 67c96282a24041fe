/*
 * Base class for one item type's handler. BaseRecyclerViewAdapter creates one per holder and calls
 * createItemView, then onItemViewCreated, then onBindData on every bind. Subclasses supply the
 * layout, view setup and binding. dispatchGlobalEvent forwards an event and the item at a position
 * to the adapter's listener.
 */
package recycler.base

import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/*
    ViewHolder的处理基类
    支持全局事件
 */
abstract class BaseViewHolderHandler<DataType> {

    /**
     * Set by the adapter right after creation; null before that, and dispatchGlobalEvent returns
     * early while it is null.
     */
    var adapter: BaseRecyclerViewAdapter? = null

    /*
        创建ItemView
     */
    open fun createItemView(parent: ViewGroup, mode: Int): View {
        /*
            应用Theme
            如果mode为0，表示不应用Theme
            如果mode为非0，则表示应用Theme
         */
        val context = if (mode == 0) parent.context
            else ContextThemeWrapper(parent.context, mode)
        // A non-zero mode is used as a theme resource wrapped around the parent's context.
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView adds item views itself; the parent still
        // supplies layout params.
        return inflater.inflate(getLayoutRes(), parent, false)
    }

    /*
        返回布局资源ID
        子类需要重写此方法
     */

    abstract fun getLayoutRes(): Int

    abstract fun onItemViewCreated(view: View)

    /*
        绑定数据
     */
    abstract fun onBindData(holder: BaseViewHolder, data: BaseRecyclerViewData<DataType>, position: Int)

    /*
        派发全局事件
     */
    fun dispatchGlobalEvent(eventType: Int, position: Int, obj: Any?) {
        val currentAdapter = adapter

        if (currentAdapter == null) {
            Log.w("BaseViewHolderHandler", "adapter is null!")

            return
        }

        val listener = currentAdapter.listener
        // Only the upper bound is checked, so a negative position would reach the list access
        // below.
        if (listener == null || position >= currentAdapter.dataList.size) {
            Log.e("BaseRecyclerViewAdapter", "Global Event listener is null or position is invalid")

            return
        }

        (listener as BaseRecyclerViewAdapter.GlobalEventListener)
            .onEvent(eventType, position, currentAdapter.dataList[position], obj)
    }

}
