package collections.immutable

/**
 * Modifications return the changed collection and leave the receiver unchanged.
 */
interface SnapshotStateListBuilder<E> : ImmutableCollection<E> {
    fun add(element: E): SnapshotStateListBuilder<E>

    fun removeAll(predicate: (E) -> Boolean): SnapshotStateListBuilder<E>
}
