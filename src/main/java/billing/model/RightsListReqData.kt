package billing.model

/** Query for a user's rights list; -1 and "" leave a filter out. */
data class RightsListReqData(
    var appId: Long = 0L,
    var accountId: String = "",
    var type: Int = -1,
    var merchant: String = "",
    var category: String = "",
    var page: Int = -1,
    var count: Int = -1,
)
