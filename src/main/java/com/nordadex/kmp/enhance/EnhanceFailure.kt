/*
 * Wraps an exception as a failure value; two failures are equal when their exceptions are equal,
 * and hashCode delegates to the exception so equal values hash alike.
 */
package com.nordadex.kmp.enhance

class EnhanceFailure(val exception: Exception) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnhanceFailure) return false

        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        return exception.hashCode()
    }

    override fun toString(): String {
        return "Failure(exception=$exception)"
    }
}
