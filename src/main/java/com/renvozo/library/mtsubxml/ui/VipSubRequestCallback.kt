package com.renvozo.library.mtsubxml.ui

import billing.model.VipInfoByEntranceData
import com.renvozo.library.mtsubxml.api.RequestCallback

class VipSubRequestCallback(val presenter: VipSubDialogFragment) :
    RequestCallback<VipInfoByEntranceData> {
    override fun onSuccess(request: VipInfoByEntranceData) {
        presenter.bindBanner(request)
    }
}
