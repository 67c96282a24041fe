/*
 * Units that getTimestamp can return: SECOND keeps the service value, and MILLISECOND multiplies
 * it by 1000.
 */
package com.nordadex.kmp.neptune.datetime

enum class TimeUnit {
    SECOND,

    MILLISECOND,
}
