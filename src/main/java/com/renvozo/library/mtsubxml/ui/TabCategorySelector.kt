package com.renvozo.library.mtsubxml.ui

import billing.model.EntranceCategoryConfigListData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

/** Makes one tab category of a multi-tab window the config's current entrance. */
object TabCategorySelector {

    /** With no [category] the config keeps its entrance. */
    fun select(config: MTSubWindowConfigForServe, category: EntranceCategoryConfigListData.CategoryConfigItem?) {
        if (category == null) return
        config.entranceBizCode = category.entranceBizCode
    }
}
