/*
 * Comparator-style function that treats every pair of callbacks as equal.
 */
package com.lormeren.video.business.editor

class ConstantComparator : (ConsumeCallback, ConsumeCallback) -> Int {
    // 始终视为相等
    override fun invoke(a: ConsumeCallback, b: ConsumeCallback): Int {
        return 0.compareTo(0)
    }
}
