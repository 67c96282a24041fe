/*
 * Wraps the bytes of a successful result; equality, hashing and text use the array contents, so
 * two wrappers holding equal bytes in different arrays are equal.
 */
package com.nordadex.kmp.enhance

class EnhanceSuccess(val data: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnhanceSuccess) return false

        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        return data.contentHashCode()
    }

    override fun toString(): String {
        return "Success(data=${data.contentToString()})"
    }
}
