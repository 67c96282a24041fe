package com.renvozo.library.mtsub

import billing.model.EntranceReqData
import com.renvozo.library.mtsub.core.api.EntranceByBizCodeRequest2
import core.ConfigLock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Play account's subscription history goes out with the product list requests. */
@RunWith(RobolectricTestRunner::class)
class PurchasedProductIdsTest {

    @Test
    fun historySkusAreSentAsPurchasedProductIds() {
        // A fresh request id, as MTSub.getGoogleHistorySkuList takes one, so older lookups can't clear the list.
        val requestId = synchronized(ConfigLock) { ++ConfigLock.currentRequestId }
        HistorySkuListCallback(requestId, 0).onComplete("airbrushvideo.subs.func00.lev00.1mo")
        val params = EntranceByBizCodeRequest2(EntranceReqData(1L, "Airvid_CreditTab", false, "trace")).buildParams()
        assertEquals("airbrushvideo.subs.func00.lev00.1mo", params["purchased_product_ids"])
    }
}
