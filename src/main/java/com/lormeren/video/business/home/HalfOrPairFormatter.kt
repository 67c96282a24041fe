/*
 * Maps a value by mode. Mode 0 halves an Int, and any other mode formats a String–Number pair as
 * "first:second".
 */
package com.lormeren.video.business.home

import kotlin.Pair

private class HalfOrPairFormatter(
    private val mode: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> (value as Int) / 2
            else -> {
                val v = value as Pair<*, *>
                val left = v.first as String
                // toInt truncates, so the pair ("a", 2.9) gives "a:2".
                val right = (v.second as Number).toInt()
                "$left:$right"
            }
        }
    }
}
