package com.lormeren.video.business.eraser

import billing.model.ProductListsData

/** No-op int callback, player view resize setup or product data mapper, selected by [kind]. */
class EraserPlayerResizer(val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 only checks that the argument is an Int.
                arg as Int
                Unit
            }
            1 -> {
                val playerView = arg as com.google.android.exoplayer2.ui.PlayerView
                playerView.setResizeMode(4)
                Unit
            }
            else -> {
                val data = arg as ProductListsData.RedEnvelopePromotionInner
                // Unlike the other kinds, this branch returns a value, the product id.
                data.productId
            }
        }
    }
}
