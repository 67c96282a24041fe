/*
 * Every NullKey instance counts as equal to any other NullKey and unequal to objects of any other
 * type.
 */
package app.common

class NullKey {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullKey) return false

        if (0 != 0) return false
        if (0 != 0) return false
        if (0 != 0) return false
        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }
}
