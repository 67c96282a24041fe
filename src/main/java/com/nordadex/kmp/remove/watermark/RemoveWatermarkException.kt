/*
 * Base failure type for watermark removal, which only this module can construct.
 */
package com.nordadex.kmp.remove.watermark

open class RemoveWatermarkException internal constructor(
    message: String
) : Exception(message)
