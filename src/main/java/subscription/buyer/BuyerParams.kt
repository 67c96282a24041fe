/*
 * Buyer identity, buyer type and channel, used to build the request that creates a purchase
 * transaction. buildPayParams copies the product's name, type, group, ids and platform into the
 * request. It picks the promotion from the product's first item and packs the bind id, big-data
 * string and trace id into TransferData.
 */
package subscription.buyer

import app.subscription2.getFirstItem
import app.subscription2.getName
import app.util.text.TextViewUtils
import billing.model.ProductListData
import billing.model.TransactionCreateReqData
import billing.model.TransferData
import com.renvozo.library.mtsub.core.config.MTSubConstants
import appcontext.AppContextHolder

data class BuyerParams(
    val buyerType: Int,
    val buyerId: String,
    val isGoogleChannel: Boolean
) {


    fun buildPayParams(
        product: ProductListData.ListData,
        bindId: String,
        bigData: String,
        traceId: String,
        platform: MTSubConstants.OwnPayPlatform?
    ): TransactionCreateReqData {

        // DUKPAY使用bindId作为买家ID
        val isDukpay = platform == MTSubConstants.OwnPayPlatform.DUKPAY

        val data = TransactionCreateReqData(
            product.getName(),
            if (isDukpay) 1 else this.buyerType,
            if (isDukpay) bindId else this.buyerId,
            product.productType,
            traceId
        )

        data.product = product
        data.productGroupId = product.groupId
        data.thirdProductId = product.thirdProductId
        data.platform = product.platform

        val item = product.getFirstItem()
        // -1 marks no promotion when the product has no first item or that item has no
        // promotionId.
        data.promotionId = item?.promotionId ?: -1L

        var extraInfo = ""
        // Extra info stays empty for DUKPAY or an empty bindId. Otherwise it gets a google_id
        // entry only on the Google channel with non-empty channel info.
        if (!isDukpay && bindId.isNotEmpty()) {
            if (isGoogleChannel && AppContextHolder.googleChannelInfo.isNotEmpty()) {
                extraInfo = TextViewUtils.concatWithSuffix("{\"google_id\":", '}', bindId)
            }
        }

        data.transferData = TransferData(
            "",
            extraInfo,
            bigData,
            traceId
        )

        return data
    }
}
