package recommend

/** An entry of the magic-background recommendation row: a graffiti or a brush, shown by its image. */
sealed class RecommendedItem {
    abstract val resId: Int

    data class Graffiti(override val resId: Int) : RecommendedItem()

    data class Brush(override val resId: Int) : RecommendedItem()
}
