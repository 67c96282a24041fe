/*
 * Overlays a caller's open config onto a server window config: some fields override the config
 * only when set, while others are always replaced.
 */
package com.renvozo.library.mtsubxml

import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe

internal fun MTSubWindowConfigForServe.applyOpenConfig(openConfig: MTSubPayWindowOpenConfig) {
    // This is always stored trimmed, even when empty, but the entrance code itself changes only
    // for a non-blank value.
    requestedEntranceBizCode = openConfig.bizCode.trim()
    if (requestedEntranceBizCode.isNotBlank()) {
        entranceBizCode = requestedEntranceBizCode
    }
    if (openConfig.userLayerCode.isNotBlank()) {
        userLayerCode = openConfig.userLayerCode
    }
    if (openConfig.closeUserLayer != -1) {
        closeUserLayer = openConfig.closeUserLayer
    }
    bizCodeByTabs = openConfig.bizCodeTabs
    // Each selection is copied into a new object in a new list, so later edits to the caller's
    // list do not reach this config.
    defaultProductSelections = openConfig.defaultProductSelections
        .map {
            DefaultProductsSelection(
                it.entranceBizCode,
                it.selectProductId
            )
        }
        .toMutableList()
    openConfig.defaultProductId.trim().takeIf { it.isNotBlank() }?.let {
        defaultProductId = it
    }
    rechargeEntranceBizCode = openConfig.rechargeEntranceBizCode
    meidouEntityId = openConfig.meidouEntityId
    meiyeEntityId = openConfig.meiyeEntityId
}
