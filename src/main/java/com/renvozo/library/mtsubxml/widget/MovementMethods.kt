package com.renvozo.library.mtsubxml.widget

/**
 * The one link movement method the purchase window's agreement hints share; created on first use.
 */
object MovementMethods {
    @JvmStatic
    var instance: ClickMovementMethod? = null
}
