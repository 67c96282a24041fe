/*
 * Reads MtAigc.config and discards the value; any effect comes from that getter.
 */
package com.renvozo.library.mtaigc.aigc

import com.renvozo.library.mtaigc.MtAigc

internal object AigcConfigGuard {
    @JvmStatic
    fun ensureInitialized() {
        MtAigc.config
    }
}
