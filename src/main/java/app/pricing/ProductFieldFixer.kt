package app.pricing

import billing.model.ProductListData

object ProductFieldFixer {
    // Fills the promotion banner, then does the same for the combined product
    fun ProductListData.ListData.fixProductFields() {
        // Platform 3 custom text always wins. Otherwise promoteDesc fills only an empty banner and
        // is then cleared. Combined products are fixed the same way.
        if (platform == 3 && customPromotionDesc.isNotBlank()) {
            promotionBanner = customPromotionDesc
        } else {
            if (promotionBanner.isBlank() && promoteDesc.isNotBlank()) {
                promotionBanner = promoteDesc
                clearPromoteDesc()
            }
        }
        combinationProduct?.fixProductFields()
    }
}
