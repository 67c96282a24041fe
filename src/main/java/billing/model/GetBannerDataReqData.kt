package billing.model

/** Query for the banners of one entrance. */
data class GetBannerDataReqData(
    var entranceBizCode: String = "",
    var materialPartitionType: String = "",
)
