package com.renvozo.library.mtsubxml

import java.io.Serializable

/** The product to select first on the tab of [entranceBizCode]. */
data class DefaultProductsSelection(
    val entranceBizCode: String,
    val selectProductId: String,
) : Serializable
