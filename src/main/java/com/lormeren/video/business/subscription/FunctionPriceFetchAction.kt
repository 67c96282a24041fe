/*
 * Uses the string it is invoked with as the first field of a FunctionPriceReqData, together with
 * the stored function code and pricing unit, and requests that price from MTSub through
 * FunctionPriceCallback.
 */
package com.lormeren.video.business.subscription

import billing.model.ErrorData2
import billing.model.FunctionPriceData
import billing.model.FunctionPriceReqData
import com.renvozo.library.mtsub.MTSub

class FunctionPriceFetchAction(
    private val functionCode: String,
    private val pricingUnitId: Int,
    private val onSuccess: ((FunctionPriceData) -> Unit)?,
    private val onError: ((ErrorData2) -> Unit)?
) : (String) -> Unit {
    override fun invoke(gid: String) {
        MTSub.getFunctionPrice(
            FunctionPriceReqData(gid, functionCode, pricingUnitId),
            FunctionPriceCallback(onSuccess, onError)
        )
    }
}
