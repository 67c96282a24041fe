/*
 * Holds the context and environment for MtAigc.init, plus an optional upload config.
 */
package com.renvozo.library.mtaigc

import android.content.Context
import com.renvozo.puff.PuffConfig

data class MtAigcConfig(
    val applicationContext: Context,
    val env: MtAigc.ApiEnv
) {
    var puffConfig: PuffConfig? = null
}
