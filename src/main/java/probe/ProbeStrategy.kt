package probe

/**
 * Hands each candidate file descriptor number to value, one call each.
 */
interface ProbeStrategy {
    fun forEachIndex(value: (Any?) -> Unit)
}
