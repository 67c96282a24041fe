/*
 * Holds a retry setting: an optional strategy name, a duration and a count.
 */
package com.renvozo.library.mtaigc.token

data class TokenRetry(
    val strategy: String? = null,
    val duration: Int,
    val times: Int,
)
