package collections.immutable

import androidx.compose.runtime.Recomposer
import collections.immutable.implementations.ImmutableCollectionImpl

/**
 * Modifications return an ImmutableCollectionImpl rather than this builder type.
 */
interface SnapshotStateListBuilder<E> : ImmutableCollection<E> {
    fun add(element: E): ImmutableCollectionImpl

    fun removeAll(predicate: Recomposer.c_2): ImmutableCollectionImpl
}
