package com.renvozo.library.mtsubxml

import billing.model.ProductListData

/** The xml SDK's entry names that the app's code reaches as MTSubXml.X. */
object MTSubXml {

    /** A pay window callback that is also told when a purchase needs a logged-in account first. */
    interface PayCallback : MTSubPayWindowKt.PayCallback {
        fun onLoginRequired(listData: ProductListData.ListData) {}
    }
}
