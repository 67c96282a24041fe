/*
 * Builds a key that joins the entrance biz code and the selected product id with a colon, so code
 * "vip" and id "42" give "vip:42".
 */
package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.DefaultProductsSelection

class SelectionKeyMapper : (DefaultProductsSelection) -> String {
    override fun invoke(selection: DefaultProductsSelection): String {
        return "${selection.entranceBizCode}:${selection.selectProductId}"
    }
}
