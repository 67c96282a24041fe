/*
 * Nests an enum of three product item layout styles inside an otherwise empty holder class.
 */
package com.renvozo.library.mtsubxml.ui.product

class VipSubProductItemType {
    enum class LayoutStyle {
        DOMESTIC_CURRENCY_CARD,
        OVERSEAS_CREDIT_ROW,
        OVERSEAS_MEMBER_CARD
    }
}
