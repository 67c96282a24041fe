/*
 * On click, shows the pay loading indicator and requests the rights info for the clicked
 * commodity. The result goes through ActivityLoadCallback to ResultCallback, which shows the
 * dialog or a toast, or closes the loading dialog on cancel. Nothing happens while the fragment
 * has no presenter.
 */
package com.renvozo.library.mtsubxml.ui

import android.view.View
import app.account2.AccountUtils
import appcontext.AppContextHolder
import billing.model.RightsInfoReqData
import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsub.MTSub
import com.renvozo.library.mtsubxml.api.ActivityLoadCallback

class RightsInfoClickListener(private val fragment: VipSubDialogFragment, private val commodity: VipInfoByEntranceData.RightsInfo) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.presenter?.let { presenter ->
            val commodityId = commodity.commodityId
            presenter.showPayLoading()
            val appId = presenter.appId.toString()
            val traceId = presenter.config.pointArgs.traceId
            val callback = ResultCallback(presenter)
            // The platform is sent as "2" when AppContextHolder.isAlternatePlatform is set, and as
            // "1" otherwise.
            val platform = if (AppContextHolder.isAlternatePlatform) "2" else "1"
            MTSub.getRightsInfo(
                RightsInfoReqData(appId, platform, AccountUtils.getGid(), commodityId, traceId),
                ActivityLoadCallback(callback)
            )
        }
    }
}
