package recycler.base

/*
    RecyclerView的数据类基类
 */
data class BaseRecyclerViewData<out DataType>(
    val data: DataType,
    val viewType: Int,
)
