package collections.immutable

/**
 * A read-only [Map] proxy interface that is statically known to not mutate its content.
 */
interface ImmutableMap<K, V> : Map<K, V> {
    /**
     * Edits go through the returned builder, and build() produces the resulting ImmutableMap.
     */
    fun builder(): ImmutableMapBuilder<K, V>

    /**
     * A mutable builder of [ImmutableMap].
     */
    interface ImmutableMapBuilder<K, V> : MutableMap<K, V> {
        /**
         * Constructs a new immutable map from the contents of this builder.
         */
        fun build(): ImmutableMap<K, V>
    }
}
