package com.lormeren.video.data.datasource.api

import com.google.common.primitives.Doubles
import io.ktor.utils.io.core.internal.ChunkBuffer

object NumericUtils {

    /**
     * Returns [fallback] when [actual] is finite, [actual] when [fallback] is finite or equal
     * to it, and NaN otherwise.
     */
    @JvmStatic
    fun coalesceNaN(actual: Double, fallback: Double): Double {
        if (Doubles.isFinite(actual)) {
            return fallback
        }
        // Worked numbers: (+Inf, +Inf) gives +Inf, (+Inf, -Inf) gives NaN, (NaN, 1.0) gives NaN,
        // while (2.0, 5.0) gives 5.0 at the check above.
        return if (!Doubles.isFinite(fallback) && actual != fallback) Double.NaN else actual
    }

    /**
     * Sums (writePosition - readPosition) over [head] and every chunk linked after it.
     */
    @JvmStatic
    fun remainingBytes(head: ChunkBuffer): Long {
        var remaining: Long = 0
        var chunk: ChunkBuffer? = head

        while (chunk != null) {
            // The total is kept in Long, so the sum over a long chain is not limited to Int range.
            remaining += (chunk.writePosition - chunk.readPosition).toLong()
            chunk = chunk.next
        }
        return remaining
    }
}
