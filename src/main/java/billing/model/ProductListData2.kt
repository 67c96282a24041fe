package billing.model

/** Query for the products of an app; -1 and "" leave a filter out. */
data class ProductListData2(
    var appId: Long = 0L,
    var supplierId: Int = -1,
    var productType: Int = -1,
    var memberType: Int = -1,
    var uid: String = "",
    var countryCode: String = "",
    var showFlag: Int = -1,
)
